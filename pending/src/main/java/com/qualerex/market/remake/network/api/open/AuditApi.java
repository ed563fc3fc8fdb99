package com.qualerex.market.remake.network.api.open;

import K3.C_2;

import com.qualerex.market.remake.network.helper.BaseResponseTransformer;

import j4.f_2;

import l4.a_2;
import l4.o_2;
import l4.s_2;

import org.paradisehell.convex.annotation.Transformer;

/**
 * Paths are versioned under api/v1; appId fills the path segment, and request is sent as the body.
 */
public interface AuditApi {

    /**
     * Audit an app
     */
    @o_2("api/v1/apps/{appId}/audit")
    @Transformer(BaseResponseTransformer.class)
    f_2<String> audit(@s_2("appId") int appId, @a_2 C_2 request);

}
