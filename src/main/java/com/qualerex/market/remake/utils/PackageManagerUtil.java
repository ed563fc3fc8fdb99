/*
 * Queries and removes installed apps through the package manager of the request context. Installed
 * packages are reported as App records that carry only name and version. Uninstalling goes through
 * a Shizuku shell when that access is granted, and through the system uninstall screen otherwise.
 */
package com.qualerex.market.remake.utils;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import kotlin.Unit;


import com.dalrinex.cmd.ShizukuShell;
import com.qualerex.market.remake.MarketAppKt;
import com.qualerex.market.remake.model.data.App;

import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.List;



public final class PackageManagerUtil {
    public static final PackageManagerUtil INSTANCE;

    static {
        INSTANCE = new PackageManagerUtil();
    }

    private PackageManagerUtil() {
    }

    public final boolean checkIsInstalled(String pkgName) {
        // Null or empty names count as not installed, without asking the package manager.
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        try {
            MarketAppKt.getRequestContext().getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public final Object getInstalledPackages(Continuation<? super List<App>> continuation) {
        // The loop runs synchronously and returns the list without suspending.
        Iterable<PackageInfo> installedPackages = MarketAppKt.getRequestContext().getPackageManager().getInstalledPackages(PackageManager.GET_META_DATA);
        ArrayList list = new ArrayList();
        for (PackageInfo packageInfo : installedPackages) {
            String packageName = packageInfo.packageName;
            Long versionCode = new Long(packageInfo.getLongVersionCode());
            String versionName = packageInfo.versionName;
            // Only the name and version arguments are given; the other fields stay null and are
            // left out of the JSON sent for the update check.
            list.add(new App(null, null, null, null, null, null, null, null, null, null, 0, packageName, versionCode, null,
                    versionName, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                    null, null, null));
        }
        return list;
    }

    public final Object uninstallPackage(String packageName, Continuation<? super Unit> continuation) {
        if (ShizukuTools.INSTANCE.getGranted()) {
            Object result = new ShizukuShell(MarketAppKt.getRequestContext())
                    .exec(new String[]{"sh", "-c", "/bin/pm uninstall " + shellQuote(packageName)}, 999999L, (Continuation) continuation);
            // If exec suspended, its COROUTINE_SUSPENDED marker is returned so the caller's
            // coroutine suspends; otherwise the exec result is dropped and Unit is returned.
            return result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
        }
        Intent intent = new Intent("android.intent.action.DELETE", Uri.fromParts("package", packageName, null));
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MarketAppKt.getRequestContext().startActivity(intent);
        return Unit.INSTANCE;
    }

    // Wraps a value in single quotes so the shell passes it as one literal argument
    private static String shellQuote(String value) {
        if (value == null) {
            return null;
        }
        // Each embedded quote closes the quoting, adds an escaped quote and reopens the quoting,
        // so it's becomes 'it'\''s'.
        return "'" + value.replace("'", "'\\''") + "'";
    }
}
