package app.network;

import androidx.fragment.app.G_2;

import base.Unit;

import calls.ServiceCall;

import com.qualerex.market.remake.model.state.LoadState;
import com.qualerex.market.remake.utils.ToastUtilKt;

import continuation.Continuation;

import coroutines.CoroutineScope;

import functions.Function1;
import functions.Function2;

import intrinsics.CoroutineState;

import lambdas.SuspendLambdaBase;

import results.Results;

import state.LoadingStateHolder;

/**
 * Runs one service call in a coroutine and routes any failure to the holder's error callback, a
 * toast and a state holder.
 */
public final class LoadCoroutine extends SuspendLambdaBase implements Function2 {
    public final ServiceCall call;
    public final RequestHolder holder;
    public final LoadingStateHolder implementation;
    public final G_2 fragment;

    /**
     * The fragment and state holder may be null; each failure output is skipped when its target is
     * missing.
     */
    public LoadCoroutine(ServiceCall call, RequestHolder holder, LoadingStateHolder implementation, G_2 fragment, Continuation completion) {
        super(2, completion);
        this.call = call;
        this.holder = holder;
        this.implementation = implementation;
        this.fragment = fragment;
    }

    /**
     * Copies the captured call, holder, state holder and fragment into a fresh instance for each
     * start.
     */
    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new LoadCoroutine(this.call, this.holder, this.implementation, this.fragment, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((LoadCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        CoroutineState coroutineState = CoroutineState.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure instead of a value.
        Results.throwOnFailure(value);
        try {
            // The call runs synchronously here; its result is returned as the coroutine result.
            return call.execute();
        } catch(Exception e) {
            // The callback is read at failure time, so a holder cleared on cancellation gets no
            // error notification.
            Function1 function = holder.errorCallback;
            if (function != null) {
                function.invoke(e);
            }

            // Only exceptions with a message produce a toast.
            String content = e.getMessage();
            if (content != null) {
                G_2 fragment = this.fragment;
                if (fragment != null) {
                    ToastUtilKt.showToast(fragment, content);
                }
            }

            LoadingStateHolder fallback = implementation;
            if (fallback != null) {
                fallback.update(new LoadState.Error(e));
            }

            // Null is the result on failure, so callers must treat null as no response.
            return null;
        }
    }
}
