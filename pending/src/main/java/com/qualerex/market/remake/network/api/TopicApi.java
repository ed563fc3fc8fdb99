package com.qualerex.market.remake.network.api;

import com.qualerex.market.remake.model.data.Topic;
import com.qualerex.market.remake.network.helper.BaseResponseTransformer;

import java.util.List;

import l4.f_2;
import l4.t_2;

import org.paradisehell.convex.annotation.Transformer;

/**
 * Topic lists are paged; topic details are fetched by id.
 */
public interface TopicApi {

    /**
     * 获取 全部 专题
     */
    @f_2("page/list")
    @Transformer(BaseResponseTransformer.class)
    j4.f_2<List<Topic>> getTopics(@t_2("page") int page);

    /**
     * 应用 专题 信息
     * @param id 专题 id
     */
    @f_2("page/info")
    @Transformer(BaseResponseTransformer.class)
    j4.f_2<Topic> getTopicInfo(@t_2("id") int id);

}
