/*
 * Two Retrofit GETs for notices, both converted by BaseResponseTransformer. One returns a page of
 * notices chosen by the page query parameter. The other returns the unread count wrapped in a
 * single Notice object rather than a number.
 */
package com.qualerex.market.remake.network.api;

import com.qualerex.market.remake.model.data.Notice;
import com.qualerex.market.remake.network.helper.BaseResponseTransformer;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import org.paradisehell.convex.annotation.Transformer;

public interface NoticeApi {

    /**
     * 获取 公告列表
     * @param page 分页
     */
    @GET("notice/list")
    @Transformer(BaseResponseTransformer.class)
    Call<List<Notice>> getNotices(@Query("page") int page);

    /**
     * 获取 未读公告数量
     */
    @GET("notice")
    @Transformer(BaseResponseTransformer.class)
    Call<Notice> getUnreadCount();

}
