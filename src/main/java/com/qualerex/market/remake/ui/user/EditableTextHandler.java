/*
 * Dispatches one argument to a method chosen by a fixed index, always with the stored EditableText
 * as first argument; indices 0 and 1 reach EditUserInfoActivity, and higher indices reach
 * EditableText's own static builders.
 */
package com.qualerex.market.remake.ui.user;

import com.qualerex.market.remake.ui.widgets.EditableText;

import k2.j_2;
import k2.o_2;

import o3.l_2;

public final class EditableTextHandler implements l_2 {
    public final EditableText target;
    public final int caseIndex;

    public EditableTextHandler(EditableText editableText, int n) {
        this.caseIndex = n;
        this.target = editableText;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.caseIndex) {
            case 0: {
                return EditUserInfoActivity.updateEditableText(this.target, (String)object);
            }
            case 1: {
                return EditUserInfoActivity.updateTextField(this.target, (String)object);
            }
            case 2: {
                return EditableText.buildLayout(this.target, (j_2)object);
            }
            case 3: {
                return EditableText.buildTextField(this.target, (o_2)object);
            }
            // Index 4 and any unmatched value end here, so the argument must be an o_2 or the cast
            // throws ClassCastException.
            default: 
        }
        return EditableText.buildIconButton(this.target, (o_2)object);
    }
}
