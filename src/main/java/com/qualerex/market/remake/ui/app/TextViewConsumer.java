/*
 * Updates a fixed TextView from one incoming value per call, chosen by kind. The value is an app
 * name from a LoadState, spanned text from a SpannableStringBuilder, a speed from a Long, or a
 * visibility from an Integer. The Long and Integer values are unboxed, so they must not be null.
 */
package com.qualerex.market.remake.ui.app;

import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.qualerex.market.remake.model.state.LoadState;

import functions.ValueConsumer;

public final class TextViewConsumer implements ValueConsumer {
    public final TextView view;
    public final int kind;

    public TextViewConsumer(TextView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0:
                return AppInfoFragment.bindAppName(view, (LoadState) value);
            case 1:
                return AppInfoFragment.setSpannedText(view, (SpannableStringBuilder) value);
            case 2:
                return DownloadActivity.updateSpeedText(view, ((Long) value).longValue());
            default:
                return DownloadActivity.updateVisibility(view, ((Integer) value).intValue());
        }
    }
}
