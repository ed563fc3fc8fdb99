/*
 * Reads a JSON response envelope holding code, msg and data with Gson, then either returns a new
 * UTF-8 byte stream for the next parser or throws ApiException. Codes 0 and 200 count as success,
 * and any other code throws with the envelope's msg. On success the body depends on data. A null
 * data gives the msg text. A boolean false throws. An object holding list or need_update gives
 * that field. Anything else gives the whole data element written back as JSON.
 */
package com.qualerex.market.remake.network.helper;

import errors.ApiException;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import kotlin.collections.CollectionsKt;

import com.google.gson.reflect.TypeToken;
import com.qualerex.market.remake.model.base.BaseResponse;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.paradisehell.convex.transformer.ConvexTransformer;

import kotlin.text.Charsets;

public final class BaseResponseTransformer implements ConvexTransformer {
    public final Gson gson = new Gson();

    // Unwraps the payload of the response envelope, or fails with the server message on an error code.
    @Override
    public final ByteArrayInputStream transform(InputStream data) throws ApiException {
        // The anonymous TypeToken subclass keeps the generic argument, so Gson reads data as a raw
        // JsonElement tree instead of a concrete model.
        TypeToken<BaseResponse<JsonElement>> type = new TypeToken<BaseResponse<JsonElement>>() {};
        BaseResponse<JsonElement> response = this.gson.fromJson(new InputStreamReader(data, Charsets.UTF_8), type.getType());
        // A null payload with a success code makes the message text itself the body; with any
        // other code it falls through to the throw at the end.
        if (response.getData() == null && CollectionsKt.listOf(new Integer[]{0, 200}).contains(response.getCode())) {
            byte[] bytes = response.getMsg().getBytes(Charsets.UTF_8);
            return new ByteArrayInputStream(bytes);
        }
        if (CollectionsKt.listOf(new Integer[]{0, 200}).contains(response.getCode())) {
            // A success code still throws when data is the boolean false. For example, code 200
            // with data false and a msg throws ApiException carrying that msg.
            if ((response.getData() instanceof JsonPrimitive) && (response.getData().getAsJsonPrimitive().isBoolean()) && !response.getData().getAsJsonPrimitive().getAsBoolean()) {
                String msg = response.getMsg();
                throw new ApiException(msg);
            }
            if (response.getData() instanceof JsonObject) {
                // list is checked before need_update, so an object holding both returns only the
                // list. For example, data {"list":[1,2]} yields the bytes [1,2].
                if (((JsonObject) response.getData()).has("list")) {
                    String jsonElement = ((JsonObject) response.getData()).get("list").toString();
                    byte[] bytes = jsonElement.getBytes(Charsets.UTF_8);
                    return new ByteArrayInputStream(bytes);
                }
                if (((JsonObject) response.getData()).has("need_update")) {
                    String jsonElement = ((JsonObject) response.getData()).get("need_update").toString();
                    byte[] bytes = jsonElement.getBytes(Charsets.UTF_8);
                    return new ByteArrayInputStream(bytes);
                }
            }
            // Objects with neither key, arrays, numbers, strings and true all land here and are
            // serialized whole. A string primitive keeps its JSON quotes.
            String jsonElement = response.getData().toString();
            byte[] bytes = jsonElement.getBytes(Charsets.UTF_8);
            return new ByteArrayInputStream(bytes);
        }
        // Reached only for codes other than 0 and 200, whatever data holds.
        String msg2 = response.getMsg();
        throw new ApiException(msg2);
    }
}
