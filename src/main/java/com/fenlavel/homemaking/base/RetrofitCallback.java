/*
 * Adapts Retrofit's Callback so subclasses handle only usable bodies, through the abstract
 * onResponse(Call, T). The overridden onResponse filters out non-2xx replies, null bodies and
 * BaseBean results whose result code is not "0". Each rejected case shows a toast and hides the
 * host BaseActivity's wait dialog. The dialog is hidden only when the context passed to the
 * constructor is a BaseActivity; with any other context the toasts still appear but no dialog is
 * touched.
 */
package com.fenlavel.homemaking.base;

import android.content.Context;

import com.fenlavel.homemaking.network.bean.BaseBean;
import com.fenlavel.homemaking.util.DialogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 所有RetrofitCall的onResponse和onFailure的回调
 */
public abstract class RetrofitCallback<T> implements Callback<T> {


    private Context mContext;
    /**
     * Set only when the context is a BaseActivity and null otherwise; the rejected-reply paths use
     * it to hide the wait dialog.
     */
    private BaseActivity baseActivity;

    /*****************************自定义的方法*****************************************************/
    public abstract void onResponse(Call<T> call, T body);


    /************************* 构造函数*********************************************************/
    public RetrofitCallback(Context mContext) {
        super();
        this.mContext = mContext;
        if (mContext instanceof BaseActivity) {
            baseActivity = (BaseActivity) mContext;
        }
    }


    /*********************************** 重写的方法****************************************************/
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // A non-2xx response is handled as a failure.
        if (response.isSuccessful()) {
            T t = response.body();

            // A 2xx reply with an empty body is reported as a data failure and never reaches the
            // subclass.
            if (t == null) {
                if (baseActivity != null) {
                    baseActivity.showWaiting(false);
                }
                DialogUtil.createToast(mContext, "数据访问失败", false);
            } else {
                // Only BaseBean bodies carry a result code; other types go straight to the
                // subclass. For example, result code "1" shows the server's resultMsg and stops
                // here, while "0" continues.
                if (t instanceof BaseBean) {
                    String resultCode = ((BaseBean) t).getResultCode();
                    String returnMsg = ((BaseBean) t).getResultMsg();
                    if (!resultCode.equals("0")) {
                        DialogUtil.createToast(mContext, returnMsg, false);
                        if (baseActivity != null) {
                            baseActivity.showWaiting(false);
                        }
                        return;
                    }
                }
                //回调
                onResponse(call, t);
            }

        } else {
            // Sends the status to onFailure, so the user sees the generic server-failure toast,
            // not the status code.
            onFailure(call, new Exception("HTTP " + response.code()));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {

        // On a network or parse failure or an HTTP error, the subclass callback is never called.
        DialogUtil.createToast(mContext, "服务器访问失败请稍后重试", false);
        System.out.println("fail:" + t.toString());
        if (baseActivity != null) {
            baseActivity.showWaiting(false);
        }
    }

}
