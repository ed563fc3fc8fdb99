/*
 * Reads metadata from an APK given by a content URI. parseApk copies the file into the cache
 * directory and asks PackageManager to parse the copy. It then builds an ApkInfo from the label,
 * icon, version, package name, SDK levels, a Wear OS flag, the file size, and the native ABIs
 * found under lib/ in the zip. ABIs are folded into a bit mask (x86 = 1, ARM32 = 2, ARM64 = 4),
 * and getAbiName turns that mask back into display text. Copies are named temp_apk_<millis>.apk,
 * and clearOldTempApk deletes cache files by that prefix.
 */
package com.qualerex.market.remake.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;

import kotlin.io.ByteStreamsKt;
import com.qualerex.market.remake.MarketAppKt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;

public final class ApkParser {
    public static final int ABI_ARM32_SUPPORT = 2;
    public static final int ABI_ARM64_SUPPORT = 4;
    public static final int ABI_X86_SUPPORT = 1;
    public static final ApkParser INSTANCE = new ApkParser();

    private ApkParser() {
    }

    /**
     * Returns null when the resolver yields no stream. Otherwise it streams the file in 8 KB
     * chunks, closing the output and then the input. On failure it closes both, adds close errors
     * as suppressed, and rethrows the original unchecked.
     */
    private final File copyToCache(Context context, Uri uri) {
        try {
            InputStream openInputStream = context.getContentResolver().openInputStream(uri);
            if (openInputStream == null) {
                return null;
            }
            File file = new File(context.getCacheDir(), "temp_apk_" + System.currentTimeMillis() + ".apk");
            try {
                FileOutputStream outputStream = new FileOutputStream(file);
                try {
                    ByteStreamsKt.copyTo(openInputStream, outputStream, 8192);
                } catch (Throwable th) {
                    try { outputStream.close(); } catch (Throwable closeError) { th.addSuppressed(closeError); }
                    throw th;
                }
                outputStream.close();
            } catch (Throwable th) {
                try { openInputStream.close(); } catch (Throwable closeError) { th.addSuppressed(closeError); }
                throw th;
            }
            openInputStream.close();
            return file;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Tests only whether the key is present in the manifest meta-data; its value is not read.
     * metaData is null when the archive has none.
     */
    private final boolean detectWearOs(ApplicationInfo applicationInfo) {
        return applicationInfo.metaData != null
                && applicationInfo.metaData.containsKey("com.google.android.wearable.standalone");
    }

    /**
     * Collects ABI folder names in first-seen order, with duplicates dropped.
     * "lib/arm64-v8a/libfoo.so" has two slashes and splits to ["lib", "arm64-v8a", "libfoo.so"],
     * so "arm64-v8a" is kept. "lib/readme" has one slash and is skipped.
     */
    private final List<String> parseAbiList(File file) {
        try {
            Set<String> linked = new LinkedHashSet<>();
            ZipFile zip = new ZipFile(file);
            try {
                Enumeration<? extends ZipEntry> entries = zip.entries();
                while (entries.hasMoreElements()) {
                    String str = entries.nextElement().getName();
                    // The prefix match is case-sensitive, so entries under "LIB/" are ignored.
                    if (StringsKt.startsWith(str, "lib/", false)) {
                        int i2 = 0;
                        for (int i = 0; i < str.length(); i++) {
                            if (str.charAt(i) == '/') {
                                i2++;
                            }
                        }
                        // entries look like lib/<abi>/<file>
                        if (i2 >= 2) {
                            linked.add((String) StringsKt.split(str, new String[]{"/"}, false, 0).get(1));
                        }
                    }
                }
            } catch (Throwable th) {
                try { zip.close(); } catch (Throwable closeError) { th.addSuppressed(closeError); }
                throw th;
            }
            zip.close();
            return CollectionsKt.toList(linked);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public final void clearOldTempApk(Context context) {
        File[] listFiles = context.getCacheDir().listFiles();
        if (listFiles != null) {
            for (File file : listFiles) {
                String name = file.getName();
                if (StringsKt.startsWith(name, "temp_apk_", false)) {
                    file.delete();
                }
            }
        }
    }

    /**
     * The order of checks matters. "arm64-v8a" sets 4, "armeabi-v7a" sets 2, and both "x86" and
     * "x86_64" set 1. Matching ignores case, and names such as "mips" add nothing. ["arm64-v8a",
     * "armeabi-v7a"] gives 6, and an empty list gives 0.
     */
    public final int getAbiFlagFromList(List<String> list) {
        int i = 0;
        for (String str : list) {
            if (StringsKt.contains(str, "arm64", true)) {
                i |= ABI_ARM64_SUPPORT;
            } else if (StringsKt.contains(str, "armeabi", true)) {
                i |= ABI_ARM32_SUPPORT;
            } else if (StringsKt.contains(str, "x86", true)) {
                i |= ABI_X86_SUPPORT;
            }
        }
        return i;
    }

    /**
     * Names the set bits in ARM64, ARM32, x86 order, joined with "/", so 6 gives "ARM64/ARM32".
     * Masks 0 and 7 both return one string resource. Bits above 4 are ignored.
     */
    public final String getAbiName(int i) {
        ArrayList arrayList = new ArrayList();
        if ((i & ABI_ARM64_SUPPORT) != 0) {
            arrayList.add("ARM64");
        }
        if ((i & ABI_ARM32_SUPPORT) != 0) {
            arrayList.add("ARM32");
        }
        if ((i & ABI_X86_SUPPORT) != 0) {
            arrayList.add("x86");
        }
        if (arrayList.size() == 3 || arrayList.isEmpty()) {
            String string = MarketAppKt.getRequestContext().getString(2131689569);
            return string;
        }
        return String.join("/", arrayList);
    }

    /**
     * Returns null when the copy fails or PackageManager cannot parse the archive. In both cases
     * the copy, if one was made, stays in the cache.
     */
    public final ApkInfo parseApk(Uri uri) {
        long longVersionCode;
        ApkInfo apkInfo = null;
        File copyToCache = copyToCache(MarketAppKt.getRequestContext(), uri);
        if (copyToCache != null) {
            PackageManager packageManager = MarketAppKt.getRequestContext().getPackageManager();
            PackageInfo packageArchiveInfo = packageManager.getPackageArchiveInfo(copyToCache.getAbsolutePath(), 1152);
            if (packageArchiveInfo != null) {
                // A solid red drawable and an empty label are used when the archive reports no
                // applicationInfo.
                ColorDrawable colorDrawable = new ColorDrawable(-65536);
                ApplicationInfo applicationInfo = packageArchiveInfo.applicationInfo;
                String str = "";
                boolean z = false;
                Drawable res = colorDrawable;
                if (applicationInfo != null) {
                    // Info parsed from an archive carries no source paths. Pointing both at the
                    // copy lets PackageManager load the label and icon from that file.
                    applicationInfo.sourceDir = copyToCache.getAbsolutePath();
                    applicationInfo.publicSourceDir = copyToCache.getAbsolutePath();
                    str = packageManager.getApplicationLabel(applicationInfo).toString();
                    Drawable applicationIcon = packageManager.getApplicationIcon(applicationInfo);
                    res = applicationIcon;
                    z = INSTANCE.detectWearOs(applicationInfo);
                }
                String versionName = packageArchiveInfo.versionName;
                // getLongVersionCode exists from API 28. Older devices widen the int versionCode.
                if (Build.VERSION.SDK_INT >= 28) {
                    longVersionCode = packageArchiveInfo.getLongVersionCode();
                } else {
                    longVersionCode = packageArchiveInfo.versionCode;
                }
                String packageName = packageArchiveInfo.packageName;
                // Without applicationInfo the min and target SDK stay null.
                Integer num = applicationInfo != null ? applicationInfo.minSdkVersion : null;
                Integer num2 = applicationInfo != null ? applicationInfo.targetSdkVersion : null;
                List<String> parseAbiList = parseAbiList(copyToCache);
                apkInfo = new ApkInfo(copyToCache, packageName, longVersionCode, versionName, str, num, num2, Integer.valueOf(getAbiFlagFromList(parseAbiList)), z, res, copyToCache.length());
            }
        }
        return apkInfo;
    }

    // lets checked exceptions pass through methods that do not declare them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
