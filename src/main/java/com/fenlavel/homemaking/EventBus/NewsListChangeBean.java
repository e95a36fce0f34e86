package com.fenlavel.homemaking.EventBus;

/**
 * 消息列表数据的变更 (已读等)
 */

public class NewsListChangeBean {

}
