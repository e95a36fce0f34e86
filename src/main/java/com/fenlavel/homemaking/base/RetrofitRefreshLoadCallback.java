package com.fenlavel.homemaking.base;

import android.content.Context;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.fenlavel.homemaking.network.bean.BaseBean;
import com.fenlavel.homemaking.util.DialogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 封装回调，回写预先方法
 */
public abstract class RetrofitRefreshLoadCallback<T> implements Callback<T> {
    /**
     * Only used to show toasts; any Context works.
     */
    private Context mContext;
    private BaseActivity baseActivity;

    public RetrofitRefreshLoadCallback(Context mContext) {
        this.mContext = mContext;
        // Waiting indicator is hidden only when the context is a BaseActivity; other contexts skip
        // that step.
        if(mContext instanceof BaseActivity)
        baseActivity = (BaseActivity) mContext;
    }

    /**
     * An unsuccessful HTTP status is handled as a failure. An empty body or a BaseBean whose result
     * code is not "0" ends the load and resets the pull mode. Anything else goes to
     * onResponse(call, t).
     */
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (!response.isSuccessful()) {
            onFailure(call, new Exception("HTTP " + response.code()));
            return;
        }
        T body = response.body();
        if (body == null) {
            if(baseActivity!=null)
            baseActivity.showWaiting(false);
            DialogUtil.createToast(mContext, "数据访问失败", false);
            onRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else if (body instanceof BaseBean) {
            String resultCode = ((BaseBean) body).getResultCode();
            if (!resultCode.equals("0")) {
                if(baseActivity!=null)
                baseActivity.showWaiting(false);
                onRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START);

            } else {
                onResponse(call, body);
            }
        } else {
            onResponse(call, body);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // On failure or an HTTP error the pull mode is reset to PULL_FROM_START, as for an empty body.
        DialogUtil.createToast(mContext, "服务器访问失败请稍后重试", false);
        System.out.println("fail:"+t.toString());
        if(baseActivity!=null)
            baseActivity.showWaiting(false);
        onRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }
    public abstract void onResponse(Call<T> call, T t);

    public abstract void onRefreshMode(PullToRefreshBase.Mode mode);

}
