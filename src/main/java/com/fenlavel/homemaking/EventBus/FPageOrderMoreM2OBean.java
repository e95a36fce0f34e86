/*
 * Event carrying one order-type string, fixed when the object is constructed and read through
 * getOrderType.
 */
package com.fenlavel.homemaking.EventBus;

/**
 * MainActivity -> OrderFragment, 切换到 orderType 对应的工单页
 */

public class FPageOrderMoreM2OBean {
    private String orderType;

    public FPageOrderMoreM2OBean(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderType() {
        return orderType;
    }
}
