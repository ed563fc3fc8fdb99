/*
 * Gathers thirty stateless callbacks for widgets across the UI into one l_2 implementation that
 * holds only an index. Each case casts the argument to the type its target expects, such as
 * FrameLayout or LinearLayout LayoutParams, a j_2, a Set, an Integer or SpannableStringDsl.Spans,
 * and calls a static method on one of the widget or fragment classes. No instance is stored, so
 * the result depends only on the index and the argument.
 */
package com.qualerex.market.remake.ui.user;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qualerex.market.remake.ui.widgets.BannerView$setImages$1;
import com.qualerex.market.remake.ui.widgets.BlurCard;
import com.qualerex.market.remake.ui.widgets.CheckItemDialog;
import com.qualerex.market.remake.ui.widgets.ChooseItemDialog;
import com.qualerex.market.remake.ui.widgets.ConfirmDialog;
import com.qualerex.market.remake.ui.widgets.EditableText;
import com.qualerex.market.remake.ui.widgets.EditableTextSquare;
import com.qualerex.market.remake.ui.widgets.MarketButton;
import com.qualerex.market.remake.ui.widgets.NoticeCard;
import com.qualerex.market.remake.ui.widgets.PreferenceSwitch;
import com.qualerex.market.remake.utils.SpannableStringDsl;

import java.util.Set;

import k2.j_2;

import o3.l_2;

import z0.b_2;

public final class WidgetLayoutHandler implements l_2 {
    /**
     * Selects the target in invoke; it is the only state, so two handlers with equal indices are
     * interchangeable.
     */
    public final int caseIndex;

    /**
     * Takes any int; values outside 0 to 28 are not rejected and instead select
     * PreferenceSwitch.applyEndGravity in the default branch.
     */
    public WidgetLayoutHandler(int n) {
        this.caseIndex = n;
    }

    @Override
    public final Object invoke(Object object) {
        // Cases are grouped by owning class in ascending order: 0 and 1 UserListFragment, 2
        // BannerView$setImages$1, 3 BlurCard, 4 to 10 CheckItemDialog, 11 to 14 ChooseItemDialog,
        // 15 to 17 ConfirmDialog, 18 and 19 EditableText, 20 to 22 EditableTextSquare, 23
        // MarketButton, 24 to 26 NoticeCard and 27 onward PreferenceSwitch.
        switch (this.caseIndex) {
            case 0: {
                return UserListFragment.centerGravity((FrameLayout.LayoutParams)object);
            }
            case 1: {
                return UserListFragment.buildUserCardItem((j_2)object);
            }
            case 2: {
                return BannerView$setImages$1.buildImageItem((j_2)object);
            }
            case 3: {
                return BlurCard.centerIconParams((FrameLayout.LayoutParams)object);
            }
            case 4: {
                // The raw Set cast does not check element types; only a non-Set argument fails,
                // with ClassCastException.
                return CheckItemDialog.ignoreShowSet((Set)object);
            }
            case 5: {
                return CheckItemDialog.centerFrameHorizontally((FrameLayout.LayoutParams)object);
            }
            case 6: {
                return CheckItemDialog.centerVertically((FrameLayout.LayoutParams)object);
            }
            case 7: {
                return CheckItemDialog.alignEndCenterVertical((FrameLayout.LayoutParams)object);
            }
            case 8: {
                return CheckItemDialog.centerLinearHorizontally((LinearLayout.LayoutParams)object);
            }
            case 9: {
                return CheckItemDialog.buildItemCard((j_2)object);
            }
            case 10: {
                return CheckItemDialog.ignoreDismissSet((Set)object);
            }
            case 11: {
                return ChooseItemDialog.setCenterGravity((LinearLayout.LayoutParams)object);
            }
            case 12: {
                return ChooseItemDialog.createItemCard((j_2)object);
            }
            case 13: {
                // Indices 13 and 14 both cast to Integer; a null passes the cast because nothing
                // in this class unboxes it.
                return ChooseItemDialog.noopIntArg((Integer)object);
            }
            case 14: {
                return ChooseItemDialog.ignoreIntArg((Integer)object);
            }
            case 15: {
                return ConfirmDialog.applyTopCenterGravity((FrameLayout.LayoutParams)object);
            }
            case 16: {
                return ConfirmDialog.applyBottomStartGravity((FrameLayout.LayoutParams)object);
            }
            case 17: {
                return ConfirmDialog.applyBottomEndGravity((FrameLayout.LayoutParams)object);
            }
            case 18: {
                return EditableText.applyWeight((LinearLayout.LayoutParams)object);
            }
            case 19: {
                return EditableText.setCenterGravity((FrameLayout.LayoutParams)object);
            }
            case 20: {
                return EditableTextSquare.applyTitleSpans((SpannableStringDsl.Spans)object);
            }
            case 21: {
                return EditableTextSquare.applyHintSpans((SpannableStringDsl.Spans)object);
            }
            case 22: {
                return EditableTextSquare.applyCenterGravity((FrameLayout.LayoutParams)object);
            }
            case 23: {
                return MarketButton.applyCenterGravity((FrameLayout.LayoutParams)object);
            }
            case 24: {
                return NoticeCard.alignEnd((FrameLayout.LayoutParams)object);
            }
            case 25: {
                return NoticeCard.redColor((SpannableStringDsl.Spans)object);
            }
            case 26: {
                return NoticeCard.whiteColor((SpannableStringDsl.Spans)object);
            }
            case 27: {
                return PreferenceSwitch.applyStartGravity((FrameLayout.LayoutParams)object);
            }
            case 28: {
                return PreferenceSwitch.bindPreferenceItem((b_2)object);
            }
            default: 
        }
        return PreferenceSwitch.applyEndGravity((FrameLayout.LayoutParams)object);
    }
}
