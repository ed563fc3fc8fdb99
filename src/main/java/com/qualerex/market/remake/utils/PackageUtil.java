/*
 * Reads the signing certificate of an APK file on disk and reduces it to a hash code.
 */
package com.qualerex.market.remake.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.qualerex.market.remake.MarketAppKt;

public final class PackageUtil {
    public static final PackageUtil INSTANCE;

    static {
        INSTANCE = new PackageUtil();
    }

    private PackageUtil() {
    }

    public final Signature getSignature(String path) {
        Signature[] signatures;
        try {
            if (path == null) {
                return null;
            }
            PackageInfo packageInfo = MarketAppKt.getRequestContext().getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            // Null is returned for an archive that cannot be parsed or one without signatures;
            // only the first signature is used.
            return packageInfo == null || (signatures = packageInfo.signatures) == null ? null : signatures[0];
        }
        catch(Exception ignored) {
            return null;
        }
    }

    public final int getSignatureHash(String path) {
        try {
            Signature signature = getSignature(path);
            // 0 means no signature was found and -1 means an exception escaped, so callers can
            // tell the two cases apart.
            return signature == null ? 0 : signature.hashCode();
        }
        catch(Exception ignored) {
            return -1;
        }
    }
}
