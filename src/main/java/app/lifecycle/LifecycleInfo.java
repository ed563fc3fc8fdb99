/*
 * Pairs an Android Lifecycle with a mainDispatcher value as an immutable value object. equals and
 * hashCode cover both fields. A static DEFAULT, built from DefaultLifecycle.INSTANCE, is ready as
 * soon as the class is loaded.
 */
package app.lifecycle;

import E3.n_2;

import G3.d_2;

import androidx.lifecycle.Lifecycle;

import kotlin.jvm.internal.Intrinsics;

import lifecycle.DefaultLifecycle;

import z3.C_2;
import z3.r_2;

public final class LifecycleInfo {
    public static final LifecycleInfo DEFAULT;
    public final Lifecycle lifecycle;
    public final r_2 mainDispatcher;

    public LifecycleInfo(Lifecycle lifecycle, r_2 mainCoroutineDispatcher) {
        // Both arguments are checked for null, so equals, hashCode and toString can call methods
        // on the fields directly.
        Intrinsics.checkNotNullParameter(lifecycle, "lifecycle");
        Intrinsics.checkNotNullParameter(mainCoroutineDispatcher, "mainDispatcher");
        this.lifecycle = lifecycle;
        this.mainDispatcher = mainCoroutineDispatcher;
    }

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof LifecycleInfo)) {
            return false;
        } else {
            LifecycleInfo other = (LifecycleInfo) o;
            if (!Intrinsics.areEqual(this.lifecycle, other.lifecycle)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.mainDispatcher, other.mainDispatcher);
            }
        }
    }

    public final int hashCode() {
        // The lifecycle hash is multiplied by 31 and the dispatcher hash is added; for example,
        // hashes 2 and 5 give 2*31+5 = 67, so swapped values usually hash differently.
        return this.mainDispatcher.hashCode() + (this.lifecycle.hashCode() * 31);
    }

    public final String toString() {
        return "LifecycleInfo(lifecycle=" + this.lifecycle + ", mainDispatcher=" + this.mainDispatcher + ')';
    }

    static {
        DefaultLifecycle legacyLifecycle = DefaultLifecycle.INSTANCE;
        d_2 coroutineDispatcher = C_2.a;
        // DEFAULT is built during class initialization, before any caller can read it.
        DEFAULT = new LifecycleInfo(legacyLifecycle, n_2.a.e);
    }
}
