/*
 * A no-argument function that returns Unit whatever its kind. Two shared instances, emptyAction
 * (kind 0) and emptyLayoutAction (kind 1), serve as do-nothing callbacks. SkeletonState uses
 * emptyLayoutAction as its initial onLayoutAction.
 */
package app.lifecycle;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class UnitSupplier extends Lambda implements Function0 {
    public final static UnitSupplier emptyLayoutAction;
    public final static UnitSupplier emptyAction;
    public final int kind;

    public UnitSupplier(int kind) {
        super(0);
        this.kind = kind;

    }

    @Override
    public final Object invoke() {
        Object obj;

        switch (this.kind) {
            case 0:
                obj = Unit.INSTANCE;
                break;
            default:
                obj = Unit.INSTANCE;
                break;
        }
        return obj;
    }

    static {
        emptyAction = new UnitSupplier(0);
        emptyLayoutAction = new UnitSupplier(1);
    }
}
