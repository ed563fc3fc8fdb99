/*
 * Only on API levels 26 and 27, A forwards a throwable to the object returned by
 * Thread.getUncaughtExceptionPreHandler, looked up by reflection. The lookup runs once, and
 * _preHandler caches its result. On every other level, A does nothing.
 */
package app.runtime;

import android.os.Build;

import f3.a_2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import z3.s_2;
import z3.t_2;

public final class PreHandlerExceptionHandler extends a_2 implements t_2 {
    // Holds this instance until the pre-handler method has been looked up, then the method or null.
    private volatile Object _preHandler = this;

    public PreHandlerExceptionHandler() {
        super(s_2.a);
    }

    @Override // z3.t_2
    public void A(Throwable th) throws IllegalAccessException, InvocationTargetException {
        Object obj;
        if (Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 28) {
            Object preHandler = this._preHandler;
            Method method;
            // A cached null means the method was absent or not public static. The lookup is not
            // retried.
            if (preHandler != this) {
                method = (Method) preHandler;
            } else {
                try {
                    method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", new Class[0]);
                    if (!Modifier.isPublic(method.getModifiers())) {
                        method = null;
                    } else if (!Modifier.isStatic(method.getModifiers())) {
                        method = null;
                    }
                } catch (Throwable unused) {
                    method = null;
                }
                this._preHandler = method;
            }
            if (method != null) {
                // The method is static, so it is invoked with a null receiver.
                obj = method.invoke(null, new Object[0]);
            } else {
                obj = null;
            }
            // A result that is not an UncaughtExceptionHandler, including null, is ignored.
            Thread.UncaughtExceptionHandler uncaughtExceptionHandler = obj instanceof Thread.UncaughtExceptionHandler ? (Thread.UncaughtExceptionHandler) obj : null;
            if (uncaughtExceptionHandler != null) {
                uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), th);
            }
        }
    }
}
