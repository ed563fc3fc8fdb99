/*
 * Lets one ValueConsumer type stand for four layout or span callbacks. It does this by storing a
 * payload, a host, an index and a selector. invoke switches on kind and passes the stored values,
 * plus its own argument, to a static builder on the matching activity. Each branch casts the
 * fields back to the types it needs, so the constructor used must fit the kind it sets.
 */
package com.qualerex.market.remake.ui.app;

import com.qualerex.market.remake.model.data.Reply;
import com.qualerex.market.remake.ui.audit.AuditActivity;
import com.qualerex.market.remake.ui.pic.PictureViewerActivity;
import com.qualerex.market.remake.ui.reply.ReplyActivity;
import com.qualerex.market.remake.utils.ApkInfo;
import com.qualerex.market.remake.utils.SpannableStringDsl;

import java.util.ArrayList;

import functions.ValueConsumer;
import layout.LayoutScope;

public final class ActivityActionConsumer implements ValueConsumer {
    public final Object payload;
    public final Object host;
    public final int index;
    /**
     * Selects the branch in invoke. Kinds 0 and 1 take a SpannableStringDsl argument, and kind 2
     * and the default take a LayoutScope. Any value other than 0, 1 or 2 reaches the ReplyActivity
     * branch.
     */
    public final int kind;

    @Override
    public final Object invoke(Object scope) {
        switch (kind) {
            case 0:
                return UploadAppActivity.buildApkInfoSpannable((ApkInfo) payload, (LayoutScope) host, index, (SpannableStringDsl) scope);
            case 1:
                return AuditActivity.appendAppInfoSpans((AuditActivity) payload, (LayoutScope) host, index, (SpannableStringDsl) scope);
            case 2:
                return PictureViewerActivity.buildPager(index, (ArrayList) payload, (PictureViewerActivity) host, (LayoutScope) scope);
            default:
                return ReplyActivity.buildLayout((Reply) payload, index, (ReplyActivity) host, (LayoutScope) scope);
        }
    }

    /**
     * Fixes kind to 2, so payload must be the picture list and host the viewer.
     */
    public ActivityActionConsumer(int index, ArrayList payload, PictureViewerActivity host) {
        kind = 2;
        this.index = index;
        this.payload = payload;
        this.host = host;
    }

    public ActivityActionConsumer(Reply payload, int index, ReplyActivity host) {
        kind = 3;
        this.payload = payload;
        this.index = index;
        this.host = host;
    }

    /**
     * Used for kinds 0 and 1, where host is a LayoutScope. Passing 2 or 3 here would make the
     * activity casts in invoke fail.
     */
    public ActivityActionConsumer(Object payload, LayoutScope host, int index, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.host = host;
        this.index = index;
    }

}
