package com.fenlavel.homemaking.EventBus;

/**
 * 客户列表刷新    数据变动
 */

public class CustomerListChangeBean {
}
