/*
 * Sleeps for one second on a background thread without waiting for any request. It then calls
 * onRefreshComplete back on the main thread to end the pull gesture.
 */
package com.fenlavel.homemaking.view;

import android.os.AsyncTask;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 刷新开始后由 onRefresh 启动, 等待1秒 (请求已发出) 后结束下拉/上拉刷新状态
 */
public class FinishRefresh extends AsyncTask<Void, Void, Void> {

    private PullToRefreshBase<?> refreshView;

    public FinishRefresh(PullToRefreshBase<?> refreshView) {
        this.refreshView = refreshView;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // onPostExecute runs on the main thread, where the view may be changed.
        refreshView.onRefreshComplete();
    }
}
