package com.qualerex.market.remake.network.api;

import com.qualerex.market.remake.model.data.App;
import com.qualerex.market.remake.model.data.AppDownloadInfo;
import com.qualerex.market.remake.network.helper.BaseResponseTransformer;

import j4.f_2;

import java.util.List;

import l4.c_2;
import l4.e_2;
import l4.o_2;
import l4.t_2;

import org.paradisehell.convex.annotation.Transformer;

/**
 * All endpoints are relative paths, and each response passes through BaseResponseTransformer to
 * unwrap the payload.
 */
public interface AppApi {

    /**
     * 获取 最新推荐应用
     */
    @l4.f_2("app/list")
    @Transformer(BaseResponseTransformer.class)
    j4.f_2<List<App>> getRecommendApps();

    /**
     * 获取 最新应用
     */
    @l4.f_2("app/list?time")
    @Transformer(BaseResponseTransformer.class)
    j4.f_2<List<App>> getLatestApps();

    /**
     * 根据 分类 获取
     *
     * @param category 分类 id
     * @param page     分页
     */
    @l4.f_2("app/list")
    @Transformer(BaseResponseTransformer.class)
    j4.f_2<List<App>> getAppsByCategory(@t_2("tag") int category, @t_2("page") int page);

    /**
     * 所有历史版本 获取
     *
     * @param appId 应用 id
     * @param page  分页
     */
    @l4.f_2("app/list")
    @Transformer(BaseResponseTransformer.class)
    j4.f_2<List<App>> getAllVersionsById(@t_2("appid") int appId, @t_2("page") int page);

    /**
     * 应用 详细信息 获取
     *
     * @param appId 应用 id
     */
    @l4.f_2("app/info")
    @Transformer(BaseResponseTransformer.class)
    j4.f_2<App> getAppInfo(@t_2("appid") int appId);

    /**
     * 喜欢
     *
     * @param appId 应用 id
     */
    @l4.f_2("app/like")
    @Transformer(BaseResponseTransformer.class)
    j4.f_2<Boolean> likeApp(@t_2("appid") int appId);

    /**
     * 不喜欢
     *
     * @param appId 应用 id
     */
    @l4.f_2("app/dislike")
    @Transformer(BaseResponseTransformer.class)
    j4.f_2<Boolean> dislikeApp(@t_2("appid") int appId);

    /**
     * 获取 下载地址
     *
     * @param appId 应用 id
     */
    @l4.f_2("download/app")
    @Transformer(BaseResponseTransformer.class)
    j4.f_2<List<AppDownloadInfo>> getDownloadUrl(@t_2("appid") int appId);

    /**
     * 获取 用户收藏的应用列表
     *
     * @param userId 用户 id
     * @param page   分页
     */
    @l4.f_2("user/favourite")
    @Transformer(BaseResponseTransformer.class)
    j4.f_2<List<App>> getUserFavApps(@t_2("userid") int userId, @t_2("page") int page);

    /**
     * 获取 用户上传的应用列表
     *
     * @param userId 用户 id
     * @param page   分页
     */
    @l4.f_2("app/list")
    @Transformer(BaseResponseTransformer.class)
    j4.f_2<List<App>> getUserUploadApps(@t_2("userid") int userId, @t_2("page") int page);

    /**
     * 检查 已安装的应用 更新
     *
     * @param appIds 应用 id
     */
    @e_2
    @o_2("app/check")
    @Transformer(BaseResponseTransformer.class)
    j4.f_2<List<App>> checkForUpdate(@c_2("local_list") String appIds);

    /**
     * 应用程序 查询
     * @param keyword 关键字
     * @param page 分页
     */
    @l4.f_2("app/list")
    @Transformer(BaseResponseTransformer.class)
    j4.f_2<List<App>> getAppsByKeyword(@t_2("keyword") String keyword,@t_2("page") int page);
}
