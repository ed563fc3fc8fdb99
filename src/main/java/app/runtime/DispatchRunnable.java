/*
 * Holds one integer kind and two object slots, and run() switches on the kind to perform one of
 * many unrelated deferred actions. Kinds 0 to 12 each have a case, and any other value falls to
 * the default branch. The actions include storing a field, unregisterting lifecycle callbacks,
 * invoking an activity-stop method by reflection, draining a task queue in batches, running a task
 * under a strict-mode policy, delivering a typeface, handling an ANR trace, and starting the crash
 * reporter. Only kind 4 writes back to primary.
 */
package app.runtime;

import E.j_2;
import E.k_2;

import E3.h_2;

import Y0.o_2;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.StrictMode;
import android.util.Log;

import com.bumptech.glide.manager.d_2;
import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.crashreport.crash.anr.TraceFileHelper;
import com.tencent.bugly.proguard.J_2;
import com.tencent.bugly.proguard.ai;
import com.tencent.bugly.proguard.al;
import com.tencent.bugly.proguard.aq;
import com.tencent.bugly.proguard.ay;
import com.tencent.bugly.proguard.s_2;

import j4.x_2;

import java.lang.reflect.Method;

import z3.v_2;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object secondary;
    /**
     * Not final because kind 4 replaces it with each next queued task.
     */
    public Object primary;

    public DispatchRunnable(Object primary, int kind, Object secondary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * The boolean is never read; this overload only takes the arguments in another order.
     */
    public DispatchRunnable(int kind, Object secondary, Object primary, boolean flag) {
        this.kind = kind;
        this.secondary = secondary;
        this.primary = primary;
    }

    /**
     * The lock is taken on primary, while the receiver's context and filter come from secondary;
     * any throwable is printed and not rethrown.
     */
    private void registerCrashReceiver() {
        try {
            al.a(aq.b().getClass(), "Register broadcast receiver of Bugly.");
            synchronized ((aq) primary) {
                aq.b((aq) secondary).registerReceiver(aq.b(), aq.a((aq) secondary), "com.tencent.bugly.BuglyBroadcastReceiver.permission", null);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    // The kind selects which deferred action this runnable performs.
    @Override
    public void run() {
        h_2 node;
        switch (kind) {
            case 0:
                ((z3.e_2) primary).C((f_2) secondary);
                return;
            case 1:
                ((j_2) primary).a = secondary;
                return;
            case 2:
                ((Application) primary).unregisterActivityLifecycleCallbacks((j_2) secondary);
                return;
            case 3:
                try {
                    // When k_2.d is null, the call falls back to k_2.e with two arguments instead
                    // of three.
                    Method method = k_2.d;
                    Object token = secondary;
                    Object thread = primary;
                    if (method != null) {
                        method.invoke(thread, new Object[]{token, Boolean.FALSE, "AppCompat recreation"});
                    } else {
                        k_2.e.invoke(thread, new Object[]{token, Boolean.FALSE});
                    }
                    return;
                } catch (RuntimeException e) {
                    // Only a plain RuntimeException, not a subclass, whose message starts with
                    // "Unable to stop" is rethrown; every other RuntimeException is dropped
                    // without logging.
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null && e.getMessage().startsWith("Unable to stop")) {
                        throw e;
                    }
                    return;
                } catch (Throwable th) {
                    // Other throwables are logged and swallowed.
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", th);
                return;
                }
            case 4:
                // Counts tasks taken from the queue so that a single run is capped at 16
                // follow-ups.
                int count = 0;
                do {
                    try {
                        ((Runnable) primary).run();
                    } catch (Throwable th2) {
                        // A failing task is handed to v_2.h and does not stop the loop.
                        v_2.h(f3.j_2.a, th2);
                    }
                    node = (h_2) secondary;
                    Runnable next = node.G();
                    // A null from G() ends the drain without redispatching this runnable.
                    if (next != null) {
                        primary = next;
                        count++;
                    } else {
                        return;
                    }
                } while (count < 16);
                // Trace: after the first task runs and 16 more are fetched, count is 16 and the
                // loop exits. Primary then holds the 17th task, which has not run yet and runs
                // when this runnable is dispatched again through E.
                G3.k_2 dispatcher = node.c;
                // Throws NullPointerException here if the node has no dispatcher.
                dispatcher.getClass();
                dispatcher.E(node, this);
                return;
            case 5:
                I0.c_2 factory = (I0.c_2) secondary;
                // The policy stays on the running thread after the task, so any later network
                // access on it ends the process.
                if (factory.d) {
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build());
                }
                try {
                    ((Runnable) primary).run();
                } catch (Throwable th3) {
                    factory.c.getClass();
                    // Level 6 is Log.ERROR; the throwable is never rethrown.
                    if (Log.isLoggable("GlideExecutor", 6)) {
                Log.e("GlideExecutor", "Request threw uncaught throwable", th3);
            }
                }
                return;
            case 6:
                G.b_2 fontCallback = (G.b_2) ((B0.f_2) primary).b;
                // With no callback stored, the typeface is dropped.
                if (fontCallback != null) {
                    fontCallback.i((Typeface) secondary);
                    return;
                }
                return;
            case 7:
                ((M.f_2) primary).a(secondary);
                return;
            case 8:
                M0.v_2 configState = M0.v_2.a();
                configState.getClass();
                o_2.a();
                // Sets the shared flag before the draw listener in primary is detached and the
                // pending list is cleared.
                configState.d.set(true);
                ((d_2) secondary).b.b = true;
                ((d_2) secondary).a.getViewTreeObserver().removeOnDrawListener((d_2) primary);
                ((d_2) secondary).b.a.clear();
                return;
            case 9:
                ((Runnable) primary).run();
                // The task runs outside the lock; only the follow-up ai.b call is synchronized.
                synchronized (ai.a((ai) secondary)) {
                    ai.b((ai) secondary);
                }
                return;
            case 10:
                registerCrashReceiver();
                return;
            case 11:
                ay anrHandler = ((J_2) secondary).b;
                String str = (String) primary;
                // When the check fails, the trace is ignored.
                if (anrHandler.a(true)) {
                    try {
                        al.c("read trace first dump for create time!");
                        TraceFileHelper.a_2 readFirstDumpInfo = TraceFileHelper.readFirstDumpInfo(str, false);
                        // -1 marks "no dump time". If the trace yields none, the current clock
                        // time is used.
                        long dumpTime = -1;
                        if (readFirstDumpInfo != null) {
                            dumpTime = readFirstDumpInfo.c;
                        }
                        if (dumpTime == -1) {
                            al.d("trace dump fail could not get time!");
                            dumpTime = System.currentTimeMillis();
                        }
                        // The trace path and its time are passed on only when a(dumpTime) returns
                        // false.
                        if (!anrHandler.a(dumpTime)) {
                            anrHandler.a(dumpTime, str);
                            return;
                        }
                        return;
                    } catch (Throwable th4) {
                        if (!al.a(th4)) {
                            th4.printStackTrace();
                        }
                        // The throwable's class is always logged, even when the stack trace was
                        // not printed.
                        al.e("handle anr error %s", th4.getClass().toString());
                        return;
                    }
                } else {
                    return;
                }
            case 12:
                s_2.b((Context) primary, (BuglyStrategy) secondary);
                return;
            default:
                // Reached for any kind outside 0 to 12. Resumes a.a_2.A(primary) with the value
                // p2.a_2.l builds from the throwable in secondary.
                a.a_2.A((x_2) primary).resumeWith(p2.a_2.l((Throwable) secondary));
        }
    }
}
