/*
 * Retrofit endpoint that fetches every category with one unpaged GET; BaseResponseTransformer
 * handles the response, which becomes a List<Category>.
 */
package com.qualerex.market.remake.network.api;

import com.qualerex.market.remake.model.data.Category;
import com.qualerex.market.remake.network.helper.BaseResponseTransformer;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

import org.paradisehell.convex.annotation.Transformer;

public interface CategoryApi {

    /**
     * 获取 全部 分类
     */
    @GET("tag/list")
    @Transformer(BaseResponseTransformer.class)
    Call<List<Category>> getCategories();

}
