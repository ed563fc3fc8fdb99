package com.qualerex.market.remake;

import org.lsposed.hiddenapibypass.HiddenApiBypass;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric's part for HiddenApiBypass: the library reaches into ART, which the JVM does not
 * have, and the JVM puts no restriction on hidden APIs, so every exemption already holds.
 */
@Implements(HiddenApiBypass.class)
public class ShadowHiddenApiBypass {
    /**
     * Left empty so that loading the class does not run the library's ART lookups, which fail on
     * the JVM.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static boolean addHiddenApiExemptions(String... signaturePrefixes) {
        return true;
    }
}
