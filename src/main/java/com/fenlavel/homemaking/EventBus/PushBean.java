/*
 * Holds one message string that is fixed at construction; there is no setter.
 */
package com.fenlavel.homemaking.EventBus;

public class PushBean {
    private String msg;

    public PushBean(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
