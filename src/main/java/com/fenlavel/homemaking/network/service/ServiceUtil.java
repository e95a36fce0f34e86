/*
 * Rebuilds the cached interfaces of four service classes so later calls use the current BASE_URL.
 */
package com.fenlavel.homemaking.network.service;

/**
 * BASE_URL 改变后重建各服务
 */

public class ServiceUtil {

    public static void reloadService() {
        UserService.reloadService();
        FpageService.reloadService();
        OrderService.reloadService();
        NoticeService.reloadService();
    }
}
