/*
 * Runs a Retrofit call as a Kotlin suspend lambda and returns its Response. On failure it notifies
 * the holder's error callback, shows the exception message as a toast on the owner and publishes
 * an error load state, then returns null. invoke makes a fresh instance through create and starts
 * it with Unit. The coroutine machinery re-enters invokeSuspend when the awaited response arrives.
 */
package app.network;

import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;

import retrofit2.Call;
import retrofit2.KotlinExtensions;

import com.qualerex.market.remake.model.state.LoadState;
import com.qualerex.market.remake.utils.ToastUtilKt;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

import com.highcapable.hikage.runtime.MutableState;

public final class LoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Call call;
    public final RequestHolder holder;
    public final MutableState state;
    public final FragmentActivity owner;
    /**
     * Resume point: 0 before the call is awaited and 1 after, so resuming returns the result
     * instead of issuing the call again.
     */
    public int label;

    /**
     * The owner and state holder may be null; each failure output is skipped when its target is
     * missing.
     */
    public LoadCoroutine(Call call, RequestHolder holder, MutableState state, FragmentActivity owner, Continuation completion) {
        super(2, completion);
        this.call = call;
        this.holder = holder;
        this.state = state;
        this.owner = owner;
    }

    /**
     * Copies the captured call, holder, state holder and owner into a fresh instance for each
     * start.
     */
    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new LoadCoroutine(this.call, this.holder, this.state, this.owner, completion);
    }

    /**
     * Casts its arguments to a scope and a continuation, so callers must pass them in that order.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((LoadCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        CoroutineSingletons coroutineState = CoroutineSingletons.COROUTINE_SUSPENDED;
        try {
            // On resumption, a failed result is rethrown here and handled by the catch below like
            // any other call failure.
            ResultKt.throwOnFailure(value);
            // The call runs off the main thread and resumes here with its response, which is
            // returned as the coroutine result.
            if (label == 0) {
                label = 1;
                value = KotlinExtensions.awaitResponse(call, this);
                // The suspension marker means the response will arrive later, through another
                // invokeSuspend call with label already 1.
                if (value == coroutineState) {
                    return coroutineState;
                }
            }
            return value;
        } catch(Exception e) {
            // Each output is independent: a missing callback, message, owner or state holder skips
            // only that step.
            Function1 function = holder.getErrorCallback();
            if (function != null) {
                function.invoke(e);
            }

            String content = e.getMessage();
            if (content != null) {
                FragmentActivity owner = this.owner;
                if (owner != null) {
                    ToastUtilKt.showToast(owner, content);
                }
            }

            MutableState state = this.state;
            if (state != null) {
                state.setValue(new LoadState.Error(e));
            }

            // Null tells the caller the load failed, instead of propagating the exception.
            return null;
        }
    }
}
