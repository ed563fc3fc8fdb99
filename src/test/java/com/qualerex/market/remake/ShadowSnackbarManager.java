package com.qualerex.market.remake;

import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * For the tests: Snackbar's manager holds a toast waiting behind another only weakly, so a garbage
 * collection between the two toasts of one tap (the screens' "on hold" and its answer) could drop
 * the second and a test would wait for it in vain. Each toast shown in a test is kept until the
 * next test; the manager itself runs as it is.
 */
@Implements(className = "com.google.android.material.snackbar.SnackbarManager", isInAndroidSdk = false)
public class ShadowSnackbarManager {
    private static final String CALLBACK = "com.google.android.material.snackbar.SnackbarManager$Callback";
    private static final List<Object> shown = new ArrayList<>();

    @RealObject private Object manager;

    @Implementation
    public void show(int duration, @ClassName(CALLBACK) Object callback) throws ClassNotFoundException {
        // Held strongly until reset, which keeps the waiting toast alive through a garbage
        // collection.
        shown.add(callback);
        // Loaded through the manager's own class loader, so the parameter type matches the real
        // method's under Robolectric's loader.
        Class<?> type = Class.forName(CALLBACK, false, manager.getClass().getClassLoader());
        // Calls the real show, so queueing and timing stay the library's own.
        Shadow.directlyOn(manager, manager.getClass().getName(), "show",
                ClassParameter.from(int.class, duration), new ClassParameter(type, callback));
    }

    @Resetter
    public static void reset() {
        shown.clear();
    }
}
