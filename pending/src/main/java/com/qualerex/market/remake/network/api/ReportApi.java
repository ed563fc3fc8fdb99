package com.qualerex.market.remake.network.api;

import com.qualerex.market.remake.network.helper.BaseResponseTransformer;

import j4.f_2;

import l4.c_2;
import l4.e_2;
import l4.o_2;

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
    @e_2
    @o_2("report/app")
    @Transformer(BaseResponseTransformer.class)
    f_2<Object> reportApp(@c_2("appid") int appId, @c_2("content") String content);


    /**
     * 回复 举报
     *
     * @param replyId   回复 id
     * @param content 举报内容
     */
    @e_2
    @o_2("report/reply")
    @Transformer(BaseResponseTransformer.class)
    f_2<Object> reportReply(@c_2("replyid") int replyId, @c_2("content") String content);

}
