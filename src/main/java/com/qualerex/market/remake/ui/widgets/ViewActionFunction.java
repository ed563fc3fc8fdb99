/*
 * One function class serves many small callbacks, picked by kind. Kinds 0 to 14 forward to static
 * helpers of PreferenceSwitch, ReplyCard, TitleView, TopicCard and ViewUtilKt, casting the
 * argument to each helper's parameter type. Kinds 15 to 18 and the default handle the argument
 * inline. A non-null argument of the wrong type makes the cast throw ClassCastException.
 */
package com.qualerex.market.remake.ui.widgets;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qualerex.market.remake.model.data.Reply;
import com.qualerex.market.remake.utils.SpannableStringDsl;
import com.qualerex.market.remake.utils.ViewUtilKt;
import com.qualerex.market.remake.utils.VisibilityAnimationBuilder;

import checks.Checks;
import core.Unit;
import display.DisplayItem;
import dsl.DslContext;
import dsl.UpdateScope;
import dslerrors.DslConfig;
import functions.UnaryFunction;
import loading.LoadException;

public final class ViewActionFunction implements UnaryFunction {
    public final int kind;

    public ViewActionFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                return PreferenceSwitch.iconLayoutParams((FrameLayout.LayoutParams) obj);
            case 1:
                return PreferenceSwitch.switchLayoutParams((FrameLayout.LayoutParams) obj);
            case 2:
                return ReplyCard.ignoreReply((Reply) obj);
            case 3:
                return ReplyCard.setStartGravity((FrameLayout.LayoutParams) obj);
            case 4:
                return ReplyCard.setEndGravity((FrameLayout.LayoutParams) obj);
            case 5:
                return ReplyCard.configureFade((VisibilityAnimationBuilder) obj);
            case 6:
                return ReplyCard.setCenterGravity((FrameLayout.LayoutParams) obj);
            case 7:
                return ReplyCard.configureFadeDuration((VisibilityAnimationBuilder) obj);
            case 8:
                return TitleView.centerLayoutParams((FrameLayout.LayoutParams) obj);
            case 9:
                return TopicCard.alignEndCenter((FrameLayout.LayoutParams) obj);
            case 10:
                return TopicCard.createWhiteTextStyle((SpannableStringDsl.Spans) obj);
            case 11:
                return ViewUtilKt.onLoadFailed((LoadException) obj);
            case 12:
                return ViewUtilKt.onLoadStarted((Drawable) obj);
            case 13:
                return ViewUtilKt.onFallbackLoadFailed((LoadException) obj);
            case 14:
                return ViewUtilKt.onResourceLoaded((Drawable) obj);
            case 15:
                // Wraps the item's string form in brackets, so an item printing as x yields "[x]".
                DisplayItem item = (DisplayItem) obj;
                Checks.checkParameter(item, "it");
                return "[" + item + "]";
            case 16:
                // The params are cast but left unchanged, so this kind acts as an empty
                // configuration returning Unit.
                ViewGroup.LayoutParams layoutParams = (ViewGroup.LayoutParams) obj;
                return Unit.INSTANCE;
            case 17:
                // Returns a boxed Boolean that tells whether the scope's first and second values
                // are equal according to Checks.areEqual.
                UpdateScope scope2 = (UpdateScope) obj;
                return Checks.areEqual(scope2.first, scope2.second);
            case 18:
                // Like kind 16, this only casts its argument and returns Unit.
                DslConfig config = (DslConfig) obj;
                return Unit.INSTANCE;
            // Kinds 19 and above all reach here; the argument is cast and then ignored.
            default:
                DslContext target = (DslContext) obj;
                return Unit.INSTANCE;
        }
    }
}
