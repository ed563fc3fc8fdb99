package com.qualerex.market.remake.network.api;

import com.qualerex.market.remake.network.helper.BaseResponseTransformer;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.paradisehell.convex.annotation.Transformer;

/**
 * Both reports are form-encoded POSTs, and the response payload is left untyped as Object.
 */
public interface ReportApi {

    /**
     * 应用 举报
     *
     * @param appId   应用 id
     * @param content 举报内容
     */
    @FormUrlEncoded
    @POST("report/app")
    @Transformer(BaseResponseTransformer.class)
    Call<Object> reportApp(@Field("appid") int appId, @Field("content") String content);


    /**
     * 回复 举报
     *
     * @param replyId   回复 id
     * @param content 举报内容
     */
    @FormUrlEncoded
    @POST("report/reply")
    @Transformer(BaseResponseTransformer.class)
    Call<Object> reportReply(@Field("replyid") int replyId, @Field("content") String content);

}
