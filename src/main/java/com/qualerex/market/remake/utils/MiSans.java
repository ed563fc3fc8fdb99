/*
 * Holds two font faces loaded from the app's assets once, when the class is first used, so the
 * request context must already be available at that point. If loading returns null, the platform's
 * default bold face is used instead.
 */
package com.qualerex.market.remake.utils;

import android.graphics.Typeface;

import com.qualerex.market.remake.MarketAppKt;

public final class MiSans {
    public static final MiSans INSTANCE = new MiSans();
    public static final Typeface BOLD;
    public static final Typeface SEMI_BOLD;

    static {
        Typeface bold = Typeface.createFromAsset(MarketAppKt.getRequestContext().getAssets(), "typefaces/MiSans-Bold.ttf");
        BOLD = bold == null ? Typeface.DEFAULT_BOLD : bold;
        Typeface semiBold = Typeface.createFromAsset(MarketAppKt.getRequestContext().getAssets(), "typefaces/MiSans-Semibold.ttf");
        SEMI_BOLD = semiBold == null ? Typeface.DEFAULT_BOLD : semiBold;
    }

    private MiSans() {
    }

    public final Typeface getBOLD() {
        return MiSans.BOLD;
    }

    public final Typeface getSEMI_BOLD() {
        return MiSans.SEMI_BOLD;
    }
}
