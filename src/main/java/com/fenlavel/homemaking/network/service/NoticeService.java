/*
 * Wraps the notice list and notice detail endpoints as static methods that return unexecuted
 * Retrofit calls, each sending the caller's token in a userToken header. Both share one interface
 * instance cached from BASE_URL at class load. reloadService rebuilds that instance, and
 * ServiceUtil invokes it after a base address change.
 */
package com.fenlavel.homemaking.network.service;

import com.fenlavel.homemaking.network.bean.NoticeDetailBean;
import com.fenlavel.homemaking.network.bean.NoticeListBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * 公告
 */

public class NoticeService extends BaseService {

    /**
     * Fixed to the base address seen at class load until reloadService replaces it.
     */
    protected static NoticeInter service = getRetrofit(BASE_URL).create(NoticeInter.class);

    public static void reloadService() {
        service = getRetrofit(BASE_URL).create(NoticeInter.class);
    }

    private interface NoticeInter {
        @GET("app/hs/notice/list.do")
        Call<NoticeListBean> noticeList(@Header("userToken") String userToken, @Query("start") int start, @Query("limit") int limit);

        /**
         * The notice id is an int, so unlike a string id it can never be null and is always
         * present in the query.
         */
        @GET("app/hs/notice/detail.do")
        Call<NoticeDetailBean> noticeDetail(@Header("userToken") String userToken, @Query("id") int id);
    }

    /**
     * 公告列表
     */
    public static Call<NoticeListBean> noticeList(String userToken, int start, int limit) {
        return service.noticeList(userToken, start, limit);
    }

    /**
     * 公告详情
     */
    public static Call<NoticeDetailBean> noticeDetail(String userToken, int id) {
        return service.noticeDetail(userToken, id);
    }
}
