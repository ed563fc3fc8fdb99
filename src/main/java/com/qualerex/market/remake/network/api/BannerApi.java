/*
 * Retrofit endpoint that fetches all banners in one unpaged GET, with the response passed through
 * BaseResponseTransformer to yield a List<Banner>.
 */
package com.qualerex.market.remake.network.api;

import com.qualerex.market.remake.model.data.Banner;
import com.qualerex.market.remake.network.helper.BaseResponseTransformer;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

import org.paradisehell.convex.annotation.Transformer;

public interface BannerApi {

    /**
     * 获取 全部 横幅
     */
    @GET("banner/list")
    @Transformer(BaseResponseTransformer.class)
    Call<List<Banner>> getBanner();

}
