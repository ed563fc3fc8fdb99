/*
 * Manages the storage permission for fragments. createStoragePermissionLauncher registers one
 * launcher for the runtime permission request and one for a settings activity, and their results
 * end in onGranted or onDenied. requestStoragePermission starts the runtime request, and
 * hasStoragePermission decides by API level what counts as granted.
 */
package com.qualerex.market.remake.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.activity.result.contract.ActivityResultContracts;

import kotlin.Pair;

import com.qualerex.market.remake.ui.main.MainPageScrollCallbacks;

import androidx.core.content.ContextCompat;

import kotlin.jvm.functions.Function0;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class PermissionUtil {
    public static final PermissionUtil INSTANCE;

    static {
        INSTANCE = new PermissionUtil();
    }

    private PermissionUtil() {
    }

    public static void handleResult(Fragment fragment, Function0 onGranted, Function0 onDenied, ActivityResult result) {
        // The ActivityResult itself is ignored; the current permission state is checked again
        // instead.
        recheckStoragePermission(fragment, onGranted, onDenied, result);
    }

    public static void onPermissionsResult(Function0 onGranted, Function0 onDenied, Map result) {
        dispatchPermissionsResult(onGranted, onDenied, result);
    }

    private static final void dispatchPermissionsResult(Function0 onGranted, Function0 onDenied, Map result) {
        Set entries = result.entrySet();
        // Any permission that was not granted counts as a denial
        if (entries == null || !entries.isEmpty()) {
            Iterator iterator = entries.iterator();
            while (iterator.hasNext()) {
                if (!(Boolean) ((Map.Entry) iterator.next()).getValue()) {
                    onDenied.invoke();
                    return;
                }
            }
        }
        onGranted.invoke();
    }

    private static final void recheckStoragePermission(Fragment fragment, Function0 onGranted, Function0 onDenied, ActivityResult result) {
        PermissionUtil permissionUtil = PermissionUtil.INSTANCE;
        Context context = fragment.requireContext();
        if(permissionUtil.hasStoragePermission(context)) {
            onGranted.invoke();
            return;
        }
        onDenied.invoke();
    }

    public final Pair createStoragePermissionLauncher(Fragment fragment, Function0 onGranted, Function0 onDenied) {
        // AndroidX requires both registrations to happen before the fragment reaches the started
        // state, so this must be called early, for example while the fragment is being created.
        ActivityResultLauncher permissionLauncher = fragment.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                given -> onPermissionsResult(onGranted, onDenied, (Map) given));
        // The result of this launcher is handled by MainPageScrollCallbacks, which is given the
        // same fragment and callbacks.
        ActivityResultLauncher settingsLauncher = fragment.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MainPageScrollCallbacks(fragment, onGranted, onDenied));
        return new Pair(permissionLauncher, settingsLauncher);
    }

    public final boolean hasStoragePermission(Context context) {
        int sdkInt = Build.VERSION.SDK_INT;
        // API 30 and up always counts as granted, below 23 the permission is granted at install
        // time, and levels 23 to 29 check WRITE_EXTERNAL_STORAGE at runtime.
        return sdkInt >= 30 ? true : sdkInt < 23 || ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    public final void requestStoragePermission(Context context, ActivityResultLauncher permissionLauncher, ActivityResultLauncher settingsLauncher) {
        int sdkInt = Build.VERSION.SDK_INT;
        // Only API levels 23 to 29 launch the request; on other levels nothing starts, which
        // matches the levels hasStoragePermission treats as already granted.
        if(sdkInt < 30 && sdkInt >= 23) {
            permissionLauncher.launch(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"});
        }
    }
}
