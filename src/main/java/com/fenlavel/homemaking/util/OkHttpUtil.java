/*
 * Holds one shared OkHttpClient whose interceptor reads every response body. When the JSON
 * resultCode is the other-device code, it posts a TokenInvailBean on EventBus. Requests built on
 * the client returned by getClient all pass that check. A separate helper reports whether the
 * device has a connected network.
 */
package com.fenlavel.homemaking.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenlavel.homemaking.EventBus.TokenInvailBean;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * 网络工具
 */

public class OkHttpUtil {

    /**
     * 服务器返回的 resultCode 为 "202" 时，表示帐号已在另一台设备登录
     */
    private static final String TOKEN_INVALID_CODE = "202";

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Response response = chain.proceed(chain.request());
                    // peekBody copies at most 1024 * 1024 bytes and leaves the body unread, so the
                    // caller can still read it. The response is returned unchanged whether or not
                    // the event is posted.
                    if (isTokenInvalid(response.peekBody(1024 * 1024).string())) {
                        EventBus.getDefault().post(new TokenInvailBean());
                    }
                    return response;
                }
            })
            .build();

    public static OkHttpClient getClient() {
        return client;
    }

    private static boolean isTokenInvalid(String body) {
        try {
            JsonElement json = new JsonParser().parse(body);
            // Only a top-level object is checked. Arrays, primitives and text that is not JSON all
            // give false.
            if (json.isJsonObject()) {
                JsonElement resultCode = json.getAsJsonObject().get("resultCode");
                // getAsString turns both the number 202 and the string "202" into "202". JsonNull
                // and nested objects fail isJsonPrimitive and give false.
                return resultCode != null && resultCode.isJsonPrimitive()
                        && TOKEN_INVALID_CODE.equals(resultCode.getAsString());
            }
        } catch (JsonParseException e) {
            // 不是 JSON 的回答不做处理
        }
        return false;
    }

    /**
     * 是否有可用的网络连接
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network, info is null, which is reported as not connected.
        return info != null && info.isConnected();
    }
}
