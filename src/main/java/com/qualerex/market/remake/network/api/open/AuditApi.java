/*
 * Retrofit POST that substitutes appId into the api/v1/apps/{appId}/audit path and sends the
 * caller-built RequestBody as the body. BaseResponseTransformer converts the reply into a String.
 */
package com.qualerex.market.remake.network.api.open;

import okhttp3.RequestBody;

import com.qualerex.market.remake.network.helper.BaseResponseTransformer;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

import org.paradisehell.convex.annotation.Transformer;

public interface AuditApi {

    /**
     * Audit an app
     */
    @POST("api/v1/apps/{appId}/audit")
    @Transformer(BaseResponseTransformer.class)
    Call<String> audit(@Path("appId") int appId, @Body RequestBody request);

}
