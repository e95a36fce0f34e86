/*
 * Supplies the base address shared by the service classes. It also provides a helper that builds a
 * Retrofit instance for a given base address, using a Gson converter and the OkHttpUtil client.
 */
package com.fenlavel.homemaking.network.service;

import com.fenlavel.homemaking.util.OkHttpUtil;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 服务基类
 */

public class BaseService {

    /**
     * 所选服务中心的根地址，以 "/" 结尾
     */
    public static String BASE_URL = getCenterUrl();

    /**
     * 服务中心列表所在的地址，由系统属性 homemaking.center.url 设定，每次使用时读取
     */
    protected static String getCenterUrl() {
        // Falls back to the local default when the property is unset; any value given must end in
        // "/" or Retrofit rejects it when building.
        return System.getProperty("homemaking.center.url", "http://127.0.0.1:8080/");
    }

    protected static Retrofit getRetrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(OkHttpUtil.getClient())
                .build();
    }
}
