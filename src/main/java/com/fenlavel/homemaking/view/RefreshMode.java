/*
 * Schedules, one second later on the view's thread, the end of any ongoing refresh followed by a
 * change to which pull directions the pull-to-refresh view allows.
 */
package com.fenlavel.homemaking.view;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class RefreshMode {

    /**
     * 值：BOTH(可上拉、可下拉上拉刷新)、PULL_DOWN_TO_REFRESH(只可下拉刷新)、PULL_UP_TO_REFRESH(只可上拉刷新)、DISABLED（不可上拉下拉刷新）
     *
     * @param refreshView 需要设置的PullToRefreshListView
     * @param mode        要设置的模式
     */

    public static void modeSet(final PullToRefreshBase refreshView, final PullToRefreshBase.Mode mode) {
        // Callers return at once; both steps run together after 1000 ms.
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshView.onRefreshComplete();
                refreshView.setMode(mode);
            }
        }, 1000);
    }


}
