package app.network;

import calls.ServiceCall;

import com.qualerex.market.remake.ui.main.MainPageSupplier;

import functions.Function1;

/**
 * Mutable holder shared between a request and its callbacks; fields are nulled together when the
 * owning job is cancelled.
 */
public final class RequestHolder {
    public MainPageSupplier owner;
    public Function1 successCallback;
    public Function1 errorCallback;
    public ServiceCall call;
}
