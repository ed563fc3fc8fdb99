/*
 * A coroutine body bound to one SkeletonState that clears its skeleton. If both a skeleton and a
 * target are present, it invokes on the target a ClassMapViewTarget built with kind 1 and that
 * skeleton. It then resets the state through setSkeleton(null) and nulls the target. invokeSuspend
 * always returns Unit and never the suspended marker, so invoke runs the whole body at once.
 */
package app.lifecycle;

import actions.ClassMapViewTarget;

import widget.ViewTarget;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import koleton.memory.ViewTargetSkeletonDelegate;

import kotlin.jvm.functions.Function2;

import async.AsyncUtils;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import z3.u_2;

public final class SkeletonClearContinuation extends SuspendLambda implements Function2 {
    public final SkeletonState this$0;

    public SkeletonClearContinuation(SkeletonState skeletonState, Continuation continuation) {
        super(2, continuation);
        this.this$0 = skeletonState;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) new SkeletonClearContinuation(this.this$0, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The first argument is cast to u_2 and passed to create, which ignores it; only the
        // SkeletonState and the new continuation carry over into the fresh copy.
        SkeletonClearContinuation continuation = (SkeletonClearContinuation) create((u_2) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineState = CoroutineSingletons.COROUTINE_SUSPENDED;
        AsyncUtils.throwOnFailure($result);
        SkeletonState skeletonState = this.this$0;
        ViewTargetSkeletonDelegate skeleton = skeletonState.skeleton;
        // The action is invoked only when both a skeleton and a target exist, but the reset below
        // runs in every case.
        if (skeleton != null) {
            ViewTarget target = skeletonState.target;
            ClassMapViewTarget action = new ClassMapViewTarget(1, skeleton);
            if (target != null) {
                action.invoke(target);
            }
        }
        // setSkeleton(null) disposes the current skeleton and, unless skipNext is set, calls
        // b(null) on the job and drops it.
        skeletonState.setSkeleton(null);
        skeletonState.target = null;
        return Unit.INSTANCE;
    }
}
