package com.fenlavel.homemaking.network.service;

/**
 * BASE_URL 改变后重建各服务
 */

public class ServiceUtil {

    public static void reloadService() {
        UserService.getService();
        FpageService.getService();
        OrderService.getService();
        NoticeService.getService();
    }
}
