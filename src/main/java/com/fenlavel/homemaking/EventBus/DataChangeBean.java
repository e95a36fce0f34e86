package com.fenlavel.homemaking.EventBus;

/**
 * 工单数据的变更 (type 为 "cancel" 时是取消工单)
 */

public class DataChangeBean {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
