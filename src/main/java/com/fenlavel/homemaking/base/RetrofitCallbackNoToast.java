/*
 * Filters Retrofit replies the same way as RetrofitCallback: the abstract onResponse(Call, T)
 * receives only non-null 2xx bodies, and a BaseBean body must also have result code "0". Rejected
 * replies end with nothing shown to the user. Failures are printed to standard output. When the
 * context is a BaseActivity, its wait dialog is hidden on every rejected path.
 */
package com.fenlavel.homemaking.base;

import android.content.Context;

import com.fenlavel.homemaking.network.bean.BaseBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 所有RetrofitCall的onResponse和onFailure的回调
 * 将不显示下方的toast提示框
 */
public abstract class RetrofitCallbackNoToast<T> implements Callback<T> {


    private Context mContext;
    /**
     * Non-null only when the context is a BaseActivity; it is used only to hide the wait dialog.
     */
    private BaseActivity baseActivity;

    /*****************************自定义的方法*****************************************************/
    public abstract void onResponse(Call<T> call, T body);


    /************************* 构造函数*********************************************************/
    public RetrofitCallbackNoToast(Context mContext) {
        super();
        this.mContext = mContext;
        if (mContext instanceof BaseActivity) {
            baseActivity = (BaseActivity) mContext;
        }
    }


    /*********************************** 重写的方法****************************************************/
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Same flow as RetrofitCallback with every toast removed.
        if (response.isSuccessful()) {
            T t = response.body();

            // An empty 2xx body is dropped without any message, and the subclass is not called.
            if (t == null) {
                if (baseActivity != null) {
                    baseActivity.showWaiting(false);
                }
            } else {
                if (t instanceof BaseBean) {
                    String resultCode = ((BaseBean) t).getResultCode();
                    // A result code other than "0" ends the call quietly; resultMsg is not read
                    // here.
                    if (!resultCode.equals("0")) {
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
            // HTTP errors go to onFailure, which only logs the status and hides the dialog.
            onFailure(call, new Exception("HTTP " + response.code()));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Prints the Throwable, for example "fail:java.lang.Exception: HTTP 500" for a server
        // error passed on from onResponse.
        System.out.println("fail:" + t.toString());
        if (baseActivity != null) {
            baseActivity.showWaiting(false);
        }
    }

}
