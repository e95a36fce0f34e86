/*
 * Event holding one order-type string that is set only in the constructor and read back through
 * getOrderType.
 */
package com.fenlavel.homemaking.EventBus;

/**
 * 首页的"更多" -> MainActivity (orderType: "hser" / "complain")
 */

public class FPageOrderMoreF2MBean {
    private String orderType;

    public FPageOrderMoreF2MBean(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderType() {
        return orderType;
    }
}
