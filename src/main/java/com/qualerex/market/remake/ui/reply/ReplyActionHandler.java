/*
 * Puts eleven shape-styling callbacks and one switch-styling callback behind a single
 * invoke(Object), and the integer given at construction picks which one runs. Each instance keeps
 * one LayoutScope. It passes that scope, with the argument cast to ShapeBuilder or SwitchState, to
 * a static method on ReplyFragment, ReportActivity, AboutActivity, TopicActivity or
 * PreferenceSwitch, and returns whatever that method returns.
 */
package com.qualerex.market.remake.ui.reply;

import com.qualerex.market.remake.ui.report.ReportActivity;
import com.qualerex.market.remake.ui.settings.AboutActivity;
import com.qualerex.market.remake.ui.topic.TopicActivity;
import com.qualerex.market.remake.ui.widgets.PreferenceSwitch;

import app.compat.ShapeBuilder;

import layout.LayoutScope;

import o3.l_2;

import toggle.SwitchState;

public final class ReplyActionHandler implements l_2 {
    // Selects which callback body runs.
    public final int classId;
    /**
     * Passed unchanged as the first argument of every target method; invoke neither reads nor
     * changes it.
     */
    public final LayoutScope state;

    public ReplyActionHandler(int classId, LayoutScope layoutScope) {
        this.classId = classId;
        this.state = layoutScope;
    }

    @Override
    public final Object invoke(Object param) {
        // Each branch's cast must match what the caller passes: classId 0 to 10 expects a
        // ShapeBuilder, so classId 4 called with a SwitchState throws ClassCastException before
        // AboutActivity runs.
        switch (classId) {
            case 0:
                return ReplyFragment.applyStrokeStyleAlt(this.state, (ShapeBuilder) param);
            case 1:
                return ReplyFragment.applyStrokeStyle(this.state, (ShapeBuilder) param);
            case 2:
                return ReportActivity.applyStrokeShapeForCard(this.state, (ShapeBuilder) param);
            case 3:
                return ReportActivity.applyStrokeShape(this.state, (ShapeBuilder) param);
            case 4:
                return AboutActivity.applyGradientShape(this.state, (ShapeBuilder) param);
            case 5:
                return AboutActivity.applyBannerCapsuleShape(this.state, (ShapeBuilder) param);
            case 6:
                return AboutActivity.applyHeaderCapsuleShape(this.state, (ShapeBuilder) param);
            case 7:
                return AboutActivity.applyInnerCapsuleShape(this.state, (ShapeBuilder) param);
            case 8:
                return AboutActivity.applyOuterCapsuleShape(this.state, (ShapeBuilder) param);
            case 9:
                return AboutActivity.applyIconCapsuleShape(this.state, (ShapeBuilder) param);
            case 10:
                return TopicActivity.applyShapeStyle(this.state, (ShapeBuilder) param);
            default:
                // Every value outside 0..10, such as -1 or 11, lands here and the argument must be
                // a SwitchState.
                return PreferenceSwitch.applySwitchStyle(this.state, (SwitchState) param);
        }
    }
}
