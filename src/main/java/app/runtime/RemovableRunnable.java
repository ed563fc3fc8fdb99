/*
 * Cancels a pending m0_2 task by removing its posts from the host's Handler; a task that has
 * already started is unaffected.
 */
package app.runtime;

import android.os.Handler;

import z3.D_2;
import z3.m0_2;

public final class RemovableRunnable implements D_2 {
    public final f_2 host;
    public final m0_2 runnable;

    public RemovableRunnable(f_2 host, m0_2 runnable) {
        this.host = host;
        this.runnable = runnable;
    }

    @Override // z3.D_2
    public void c() {
        Handler handler;
        f_2 owner = this.host;
        handler = owner.c;
        handler.removeCallbacks(this.runnable);
    }
}
