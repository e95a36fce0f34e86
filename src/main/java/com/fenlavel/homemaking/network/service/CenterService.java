/*
 * Fetches the service center list from the property-defined address rather than from BASE_URL.
 */
package com.fenlavel.homemaking.network.service;

import com.fenlavel.homemaking.network.bean.CenterListBean;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * 服务中心
 */

public class CenterService extends BaseService {

    private interface CenterInter {
        @GET("app/hs/center/list.do")
        Call<CenterListBean> getCenterList();
    }

    /**
     * 服务中心列表
     */
    public static Call<CenterListBean> getCenterList() {
        // Builds a fresh Retrofit per call, so a changed property applies immediately without any
        // reload.
        return getRetrofit(getCenterUrl()).create(CenterInter.class).getCenterList();
    }
}
