/*
 * One OnCheckedChangeListener serves three kinds of target, chosen by kind: a PreferenceSwitch, a
 * UnaryFunction handed to ViewUtilKt, or a Chip whose group and own listener are both told of the
 * change.
 */
package com.qualerex.market.remake.ui.widgets;

import android.widget.CompoundButton;

import chipgroup.ChipCheckGroup;
import chipgroup.ChipCheckListener;
import com.google.android.material.chip.Chip;
import com.qualerex.market.remake.utils.ViewUtilKt;

import functions.UnaryFunction;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    public CheckedChangeListener(int i3, Object obj) {
        this.kind = i3;
        this.target = obj;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (kind) {
            case 0:
                PreferenceSwitch.onSwitchChanged((PreferenceSwitch) target, compoundButton, z);
                return;
            case 1:
                ViewUtilKt.onCheckChanged((UnaryFunction) target, compoundButton, z);
                return;
            default:
                Chip chip = (Chip) target;
                ChipCheckListener listener = chip.j;
                if (listener != null) {
                    // The group is read from field b of the registered listener, so a listener of
                    // any other class fails this cast.
                    ChipCheckGroup group = (ChipCheckGroup) ((androidx.emoji2.text.c_2) listener).b;
                    // Checking asks the group to check the chip, while unchecking also passes the
                    // group's requireSelection flag; notifyChanged runs only when that call
                    // returns true.
                    if (z ? group.check(chip) : group.uncheck(chip, group.requireSelection)) {
                        group.notifyChanged();
                    }
                }
                // The chip's own listener in field i runs after the group update, and it also runs
                // when the chip has no group listener.
                android.widget.CompoundButton.OnCheckedChangeListener onCheckedChangeListener = chip.i;
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(compoundButton, z);
                    return;
                }
                return;
        }
    }
}
