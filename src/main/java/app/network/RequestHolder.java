/*
 * Mutable bundle tying a request's call to its owner activity and to its success and error
 * callbacks. LoadCoroutine reads the error callback on failure. UiCallback nulls both callbacks
 * and the owner when the job is cancelled.
 */
package app.network;

import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import retrofit2.Call;

public final class RequestHolder<T> {
    private FragmentActivity owner;
    private Function1<? super T, Unit> successCallback;
    /**
     * Read by LoadCoroutine; when null, failures are not reported through a callback.
     */
    private Function1<? super Exception, Unit> errorCallback;
    private Call<T> call;

    public FragmentActivity getOwner() {
        return owner;
    }

    public void setOwner(FragmentActivity owner) {
        this.owner = owner;
    }

    public Function1<? super T, Unit> getSuccessCallback() {
        return successCallback;
    }

    public void setSuccessCallback(Function1<? super T, Unit> successCallback) {
        this.successCallback = successCallback;
    }

    public Function1<? super Exception, Unit> getErrorCallback() {
        return errorCallback;
    }

    public void setErrorCallback(Function1<? super Exception, Unit> errorCallback) {
        this.errorCallback = errorCallback;
    }

    public Call<T> getCall() {
        return call;
    }

    public void setCall(Call<T> call) {
        this.call = call;
    }
}
