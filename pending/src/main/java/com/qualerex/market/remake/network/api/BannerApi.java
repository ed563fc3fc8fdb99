package com.qualerex.market.remake.network.api;

import com.qualerex.market.remake.model.data.Banner;
import com.qualerex.market.remake.network.helper.BaseResponseTransformer;

import java.util.List;

import l4.f_2;

import org.paradisehell.convex.annotation.Transformer;

/**
 * Returns every banner in a single call; it takes no paging.
 */
public interface BannerApi {

    /**
     * 获取 全部 横幅
     */
    @f_2("banner/list")
    @Transformer(BaseResponseTransformer.class)
    j4.f_2<List<Banner>> getBanner();

}
