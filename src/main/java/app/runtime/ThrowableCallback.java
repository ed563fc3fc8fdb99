/*
 * A one-argument callback whose kind selects what happens when it is invoked. Kind 0 removes a
 * posted DispatchRunnable from the host's Handler. Any other kind launches S2.e_2 with the
 * SkeletonDelegate on the scope taken from the receiver, through n_2.a.e. Both return k_2.a.
 */
package app.runtime;

import C.j_2;

import E3.n_2;

import b3.k_2;

import koleton.memory.SkeletonDelegate;

import o3.l_2;

import p3.i_2;

import z3.C_2;
import z3.v_2;

public final class ThrowableCallback extends i_2 implements l_2 {
    public final int kind;
    public final Object receiver;
    public final Object argument;

    public ThrowableCallback(Object receiver, int kind, Object argument) {
        super(1);
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public Object invoke(Object value) {
        k_2 unit = k_2.a;
        Object argument = this.argument;
        Object receiver = this.receiver;
        switch (kind) {
            case 0:
                // The value is cast but never used; a non-Throwable value throws
                // ClassCastException.
                Throwable th = (Throwable) value;
                ((f_2) receiver).c.removeCallbacks((DispatchRunnable) argument);
                return unit;
            default:
                Throwable th2 = (Throwable) value;
                E3.d_2 scope = (E3.d_2) ((j_2) receiver).b;
                G3.d_2 dispatcher = C_2.a;
                v_2.j(scope, n_2.a.e, new S2.e_2((SkeletonDelegate) argument, null), 2);
                return unit;
        }
    }
}
