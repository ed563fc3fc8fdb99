/*
 * Holds per-view skeleton state that SkeletonClearContinuation also changes: a volatile request id
 * and job, the current skeleton and target, and a skipNext flag. setSkeleton replaces the skeleton
 * and disposes the previous one. As a global layout listener, the state invokes a kind-2
 * ClassMapViewTarget on the current skeleton after each layout pass.
 */
package app.lifecycle;

import actions.ClassMapViewTarget;

import widget.ViewTarget;

import android.view.ViewTreeObserver;

import java.util.UUID;

import koleton.memory.ViewTargetSkeletonDelegate;

import kotlin.jvm.internal.Lambda;

import z3.c0_2;
import z3.y_2;

public final class SkeletonState implements ViewTreeObserver.OnGlobalLayoutListener {
    public volatile UUID requestId;
    public volatile y_2 job;
    public boolean skipNext;
    public ViewTargetSkeletonDelegate skeleton;
    public ViewTarget target;
    public Lambda onLayoutAction;

    public SkeletonState() {
        this.onLayoutAction = UnitSupplier.emptyLayoutAction;
    }

    public final void setSkeleton( ViewTargetSkeletonDelegate skeleton) {
        // skipNext lets one replacement keep the running job; the flag is cleared here, so the
        // next call handles the job as usual.
        if (this.skipNext) {
            this.skipNext = false;
        } else {
            // The volatile job is copied to a local, so the null check and the call see the same
            // value.
            c0_2 job = this.job;
            if (job != null) {
                job.b(null);
            }

            this.job = null;
        }

        // The previous skeleton is disposed before the field is overwritten, so replacing it with
        // null still disposes the old one.
        ViewTargetSkeletonDelegate targetSkeleton = this.skeleton;
        if (targetSkeleton != null) {
            targetSkeleton.dispose();
        }

        this.skeleton = skeleton;
    }

    @Override
    public final void onGlobalLayout() {
        ViewTargetSkeletonDelegate skeleton = this.skeleton;
        ClassMapViewTarget action = new ClassMapViewTarget(2, this);
        if (skeleton != null) {
            action.invoke(skeleton);
        }
    }

}
