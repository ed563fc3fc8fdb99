/*
 * Passes an upload type choice from an UploadAppCallable host to UploadAppActivity: mode 0 takes
 * the chosen index as an Integer, and any other mode takes the TypesApi.Type itself.
 */
package com.qualerex.market.remake.ui.app;

import com.qualerex.market.remake.network.api.open.TypesApi;

public final class UploadTypeHandler implements o3.l_2 {
    // Selects which callback invoke() forwards to.
    public final int mode;
    public final UploadAppCallable host;

    @Override
    public final Object invoke(Object value) {
        Object result;
        int category;
        switch (this.mode) {
            case 0:
                // Unboxing means a null value throws NullPointerException in mode 0, while the
                // default branch passes null on unchanged.
                category = (Integer) value;
                result = UploadAppActivity.onTypeIndexSelected(this.host, category);
                return result;
            default:
                result = UploadAppActivity.onTypeSelected(this.host, (TypesApi.Type) value);
                return result;
        }
    }

    public UploadTypeHandler(UploadAppCallable host2, int switchingField) {
        this.mode = switchingField;
        this.host = host2;
    }
}
