/*
 * Converts a boolean to 1 when true and 0 when false.
 */
package com.qualerex.market.remake.utils;

public final class KotlinExtensionKt {
    public static final int toInt(boolean z) {
        return z ? 1 : 0;
    }
}
