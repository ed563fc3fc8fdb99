/*
 * Reports app type changes on the upload form to UploadAppActivity, together with a shared
 * UploadAppCallable. Kind 0 sends a new index unboxed from an Integer, so null throws. Other kinds
 * send the chosen TypesApi.Type.
 */
package com.qualerex.market.remake.ui.app;

import com.qualerex.market.remake.network.api.open.TypesApi;

import functions.ValueConsumer;

public final class UploadAppTypeConsumer implements ValueConsumer {
    public final UploadAppCallable source;
    public final int kind;

    public UploadAppTypeConsumer(UploadAppCallable source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0:
                UploadAppCallable target = this.source;
                int newIndex = (Integer) value;
                return UploadAppActivity.onAppTypeIndexChanged(target, newIndex);
            default:
                return UploadAppActivity.onAppTypeChanged(source, (TypesApi.Type) value);
        }
    }
}
