/*
 * Links a z3.u_2 value and the upload activity to two steps in the uploadApp classes. Kind 0
 * handles the pre-upload response, and kind 1 builds the upload request from a RequestHolder. Both
 * constructors take the same pair of types, so argument order alone decides the kind.
 */
package com.qualerex.market.remake.ui.app;

import com.qualerex.market.remake.network.api.open.OpenAppApi;

import functions.ValueConsumer;
import app.network.RequestHolder;

public final class UploadAppResponseConsumer implements ValueConsumer {
    public final z3.u_2 request;
    public final UploadAppActivity activity;
    public final int kind;

    @Override
    public final Object invoke(Object response) {
        switch (kind) {
            case 0:
                z3.u_2 scope = this.request;
                UploadAppActivity activity = this.activity;
                return UploadAppActivity$uploadApp$1.onPreUploadResponse(scope, activity, (OpenAppApi.PreUploadResponse) response);
            default:
                // The helper takes activity first and request second, the reverse of the kind 0
                // call.
                return UploadAppActivity$uploadApp$1.buildUploadRequest(this.activity, this.request, (RequestHolder) response);
        }
    }

    public UploadAppResponseConsumer(z3.u_2 request, UploadAppActivity activity) {
        kind = 0;
        this.request = request;
        this.activity = activity;
    }

    public UploadAppResponseConsumer(UploadAppActivity activity, z3.u_2 request) {
        kind = 1;
        this.activity = activity;
        this.request = request;
    }
}
