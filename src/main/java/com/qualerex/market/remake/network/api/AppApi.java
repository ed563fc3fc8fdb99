package com.qualerex.market.remake.network.api;

import com.qualerex.market.remake.model.data.App;
import com.qualerex.market.remake.model.data.AppDownloadInfo;
import com.qualerex.market.remake.network.helper.BaseResponseTransformer;

import retrofit2.Call;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import org.paradisehell.convex.annotation.Transformer;

/**
 * All endpoints are relative paths, and each response passes through BaseResponseTransformer to
 * unwrap the payload.
 */
public interface AppApi {

    /**
     * 获取 最新推荐应用
     */
    @GET("app/list")
    @Transformer(BaseResponseTransformer.class)
    Call<List<App>> getRecommendApps();

    /**
     * 获取 最新应用
     */
    @GET("app/list?time")
    @Transformer(BaseResponseTransformer.class)
    Call<List<App>> getLatestApps();

    /**
     * 根据 分类 获取
     *
     * @param category 分类 id
     * @param page     分页
     */
    @GET("app/list")
    @Transformer(BaseResponseTransformer.class)
    Call<List<App>> getAppsByCategory(@Query("tag") int category, @Query("page") int page);

    /**
     * 所有历史版本 获取
     *
     * @param appId 应用 id
     * @param page  分页
     */
    @GET("app/list")
    @Transformer(BaseResponseTransformer.class)
    Call<List<App>> getAllVersionsById(@Query("appid") int appId, @Query("page") int page);

    /**
     * 应用 详细信息 获取
     *
     * @param appId 应用 id
     */
    @GET("app/info")
    @Transformer(BaseResponseTransformer.class)
    Call<App> getAppInfo(@Query("appid") int appId);

    /**
     * 喜欢
     *
     * @param appId 应用 id
     */
    @GET("app/like")
    @Transformer(BaseResponseTransformer.class)
    Call<Boolean> likeApp(@Query("appid") int appId);

    /**
     * 不喜欢
     *
     * @param appId 应用 id
     */
    @GET("app/dislike")
    @Transformer(BaseResponseTransformer.class)
    Call<Boolean> dislikeApp(@Query("appid") int appId);

    /**
     * 获取 下载地址
     *
     * @param appId 应用 id
     */
    @GET("download/app")
    @Transformer(BaseResponseTransformer.class)
    Call<List<AppDownloadInfo>> getDownloadUrl(@Query("appid") int appId);

    /**
     * 获取 用户收藏的应用列表
     *
     * @param userId 用户 id
     * @param page   分页
     */
    @GET("user/favourite")
    @Transformer(BaseResponseTransformer.class)
    Call<List<App>> getUserFavApps(@Query("userid") int userId, @Query("page") int page);

    /**
     * 获取 用户上传的应用列表
     *
     * @param userId 用户 id
     * @param page   分页
     */
    @GET("app/list")
    @Transformer(BaseResponseTransformer.class)
    Call<List<App>> getUserUploadApps(@Query("userid") int userId, @Query("page") int page);

    /**
     * 检查 已安装的应用 更新
     *
     * @param appIds 应用 id
     */
    @FormUrlEncoded
    @POST("app/check")
    @Transformer(BaseResponseTransformer.class)
    Call<List<App>> checkForUpdate(@Field("local_list") String appIds);

    /**
     * 应用程序 查询
     * @param keyword 关键字
     * @param page 分页
     */
    @GET("app/list")
    @Transformer(BaseResponseTransformer.class)
    Call<List<App>> getAppsByKeyword(@Query("keyword") String keyword,@Query("page") int page);
}
