/*
 * Carries one int into nineteen targets chosen by kind: span styling helpers for the upload, audit
 * and card screens, plus one topic request. Kinds 0 to 5 style tag spans in UploadAppActivity, and
 * 6 to 14 build rounded-background spans in AuditActivity. Kind 15 builds a topic request from a
 * RequestHolder, 16 and 17 build type and name spans in AppCard, and any other kind builds a
 * rounded-background span in UserCard.
 */
package com.qualerex.market.remake.ui.app;

import com.qualerex.market.remake.ui.audit.AuditActivity;
import com.qualerex.market.remake.ui.topic.TopicActivity;
import com.qualerex.market.remake.ui.widgets.AppCard;
import com.qualerex.market.remake.ui.widgets.UserCard;
import com.qualerex.market.remake.utils.SpannableStringDsl;

import functions.ValueConsumer;
import app.network.RequestHolder;

public final class UploadAppSpansConsumer implements ValueConsumer {
    /**
     * Passed unchanged as the first argument of whichever helper kind selects.
     */
    public final int index;
    public final int kind;

    public UploadAppSpansConsumer(int index, int kind) {
        this.kind = kind;
        this.index = index;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0:
                return UploadAppActivity.buildTagSpan(index, (SpannableStringDsl.Spans) value);
            case 1:
                return UploadAppActivity.buildTagSpanE(index, (SpannableStringDsl.Spans) value);
            case 2:
                return UploadAppActivity.buildTagSpanC(index, (SpannableStringDsl.Spans) value);
            case 3:
                return UploadAppActivity.buildTagSpanD(index, (SpannableStringDsl.Spans) value);
            case 4:
                return UploadAppActivity.buildTagSpanB(index, (SpannableStringDsl.Spans) value);
            case 5:
                return UploadAppActivity.buildTagSpanF(index, (SpannableStringDsl.Spans) value);
            case 6:
                return AuditActivity.radiusBgSpanCategory(index, (SpannableStringDsl.Spans) value);
            case 7:
                return AuditActivity.radiusBgSpanDescribe(index, (SpannableStringDsl.Spans) value);
            case 8:
                return AuditActivity.radiusBgSpanTag(index, (SpannableStringDsl.Spans) value);
            case 9:
                return AuditActivity.radiusBgSpanBadge(index, (SpannableStringDsl.Spans) value);
            case 10:
                return AuditActivity.radiusBgSpanVersion(index, (SpannableStringDsl.Spans) value);
            case 11:
                return AuditActivity.radiusBgSpanTitle(index, (SpannableStringDsl.Spans) value);
            case 12:
                return AuditActivity.radiusBgSpanSize(index, (SpannableStringDsl.Spans) value);
            case 13:
                return AuditActivity.radiusBgSpanLabel(index, (SpannableStringDsl.Spans) value);
            case 14:
                return AuditActivity.radiusBgSpanValue(index, (SpannableStringDsl.Spans) value);
            case 15:
                // The only branch that takes a RequestHolder instead of Spans.
                return TopicActivity.requestTopicInfo(index, (RequestHolder) value);
            case 16:
                return AppCard.buildTypeSpan(index, (SpannableStringDsl.Spans) value);
            case 17:
                return AppCard.buildNameSpan(index, (SpannableStringDsl.Spans) value);
            default:
                return UserCard.createRadiusBgSpan(index, (SpannableStringDsl.Spans) value);
        }
    }
}
