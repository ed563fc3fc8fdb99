/*
 * Function1 that fills one IntroductionCard's TextView: kind 0 takes a String for bindContentText,
 * and kind 1 takes a Boolean for bindContentMarkdown. Which constructor is used sets the kind, and
 * the two constructors differ only in parameter order.
 */
package com.qualerex.market.remake.ui.widgets;

import android.content.Context;
import android.widget.TextView;

import kotlin.jvm.functions.Function1;

public final class IntroductionCardCallback implements Function1 {
    public final int kind;
    public final Context context;
    public final TextView textView;
    public final IntroductionCard card;

    /**
     * The parameter order (Context, TextView, card) selects kind 1.
     */
    public IntroductionCardCallback(Context context, TextView textView, IntroductionCard card) {
        this.kind = 1;
        this.context = context;
        this.textView = textView;
        this.card = card;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                return IntroductionCard.bindContentText(card, context, textView, (String) obj);
            default:
                // A null Boolean argument throws when it is unboxed.
                return IntroductionCard.bindContentMarkdown(context, textView, card, ((Boolean) obj).booleanValue());
        }
    }

    /**
     * The parameter order (card, Context, TextView) selects kind 0.
     */
    public IntroductionCardCallback(IntroductionCard card, Context context, TextView textView) {
        this.kind = 0;
        this.card = card;
        this.context = context;
        this.textView = textView;
    }
}
