/*
 * Retrofit endpoints for topics, both converted by BaseResponseTransformer. The list call is paged
 * by the page query parameter despite fetching "all" topics, and the detail call selects one Topic
 * by its id query parameter.
 */
package com.qualerex.market.remake.network.api;

import com.qualerex.market.remake.model.data.Topic;
import com.qualerex.market.remake.network.helper.BaseResponseTransformer;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import org.paradisehell.convex.annotation.Transformer;

public interface TopicApi {

    /**
     * 获取 全部 专题
     */
    @GET("page/list")
    @Transformer(BaseResponseTransformer.class)
    Call<List<Topic>> getTopics(@Query("page") int page);

    /**
     * 应用 专题 信息
     * @param id 专题 id
     */
    @GET("page/info")
    @Transformer(BaseResponseTransformer.class)
    Call<Topic> getTopicInfo(@Query("id") int id);

}
