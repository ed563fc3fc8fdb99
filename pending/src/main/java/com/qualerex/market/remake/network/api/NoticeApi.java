package com.qualerex.market.remake.network.api;

import com.qualerex.market.remake.model.data.Notice;
import com.qualerex.market.remake.network.helper.BaseResponseTransformer;

import java.util.List;

import l4.f_2;
import l4.t_2;

import org.paradisehell.convex.annotation.Transformer;

/**
 * Notices are paged, but the unread count is wrapped in a single Notice.
 */
public interface NoticeApi {

    /**
     * 获取 公告列表
     * @param page 分页
     */
    @f_2("notice/list")
    @Transformer(BaseResponseTransformer.class)
    j4.f_2<List<Notice>> getNotices(@t_2("page") int page);

    /**
     * 获取 未读公告数量
     */
    @f_2("notice")
    @Transformer(BaseResponseTransformer.class)
    j4.f_2<Notice> getUnreadCount();

}
