/*
 * Lets one callback class serve ten AppInfoFragment hooks that each need only the fragment and a
 * single argument. The span factories receive SpannableStringDsl.Spans, and the like, unlike and
 * dislike requests receive a RequestHolder. The button builders receive a LayoutScope, and the
 * load callback receives the App. kind is fixed at construction, and a value whose type does not
 * match the chosen hook fails with ClassCastException.
 */
package com.qualerex.market.remake.ui.app;

import com.qualerex.market.remake.model.data.App;
import com.qualerex.market.remake.utils.SpannableStringDsl;

import functions.ValueConsumer;
import layout.LayoutScope;
import app.network.RequestHolder;

public final class AppInfoSpansConsumer implements ValueConsumer {
    public final AppInfoFragment fragment;
    public final int kind;

    public AppInfoSpansConsumer(AppInfoFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0:
                return AppInfoFragment.createAccentSpan(fragment, (SpannableStringDsl.Spans) value);
            case 1:
                return AppInfoFragment.createAccentSpanC(fragment, (SpannableStringDsl.Spans) value);
            case 2:
                return AppInfoFragment.createAccentSpanB(fragment, (SpannableStringDsl.Spans) value);
            case 3:
                return AppInfoFragment.requestDislikeApp(fragment, (RequestHolder) value);
            case 4:
                return AppInfoFragment.requestLikeApp(fragment, (RequestHolder) value);
            case 5:
                return AppInfoFragment.requestUnlikeApp(fragment, (RequestHolder) value);
            case 6:
                return AppInfoFragment.buildNavButton(fragment, (LayoutScope) value);
            case 7:
                return AppInfoFragment.onAppInfoLoaded(fragment, (App) value);
            case 8:
                return AppInfoFragment.buildLikeButton(fragment, (LayoutScope) value);
            // Kind 9 and any larger value reach createAlphaAccentSpan.
            default:
                return AppInfoFragment.createAlphaAccentSpan(fragment, (SpannableStringDsl.Spans) value);
        }
    }
}
