/*
 * Shared base of the response beans: result code, message and an int total, all readable through
 * getters only.
 */
package com.fenlavel.homemaking.network.bean;

/**
 * 接口返回的公共部分：resultCode 为 "0" 表示成功
 */

public class BaseBean {

    private String resultCode;
    private String resultMsg;
    private int total;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public int getTotal() {
        return total;
    }
}
