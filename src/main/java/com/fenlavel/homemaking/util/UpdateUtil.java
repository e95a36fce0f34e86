/*
 * Compares the newest version from UserService with the installed versionCode. It either offers
 * the download in a dialog that cannot be cancelled or reports that there is no update. The caller
 * hears the outcome through OnUpdateOperaListener: onUpdate after the download link is opened,
 * onExit from the second button, and onNoUpdate when nothing newer exists or the check fails.
 * Toasts appear only for the manual-check code, so checks made when a screen starts stay silent.
 * One instance is created lazily and shared.
 */
package com.fenlavel.homemaking.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.fenlavel.homemaking.network.bean.VersionBean;
import com.fenlavel.homemaking.network.service.UserService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 版本更新检查. requestCode: 10001 启动页, 10002 主页自动检查, 10003 "我的"页手动检查
 */
public class UpdateUtil {

    private static final int CODE_MANUAL = 10003;
    private static UpdateUtil instance;

    public static UpdateUtil getInstance() {
        if (instance == null) {
            instance = new UpdateUtil();
        }
        return instance;
    }

    /**
     * The server's newest versionCode is compared with the installed one. No update, and a failed
     * check, end in onNoUpdate so that the caller goes on. listener may be null.
     */
    public void checkUpdate(final Context context, final int requestCode, final OnUpdateOperaListener listener) {
        UserService.getNewestVersion().enqueue(new Callback<VersionBean>() {
            @Override
            public void onResponse(Call<VersionBean> call, Response<VersionBean> response) {
                VersionBean body = response.body();
                // A non-2xx status, a missing body, a resultCode other than "0" or a missing
                // result body counts as a failed check. That gives a different toast from the
                // up-to-date case, but both end in onNoUpdate.
                if (!response.isSuccessful() || body == null || !"0".equals(body.getResultCode()) || body.getResultBody() == null) {
                    noUpdate(context, requestCode, listener, "检查更新失败");
                } else if (body.getResultBody().getVersionCode() > getVersionCode(context)) {
                    showUpdateDialog(context, body.getResultBody(), listener);
                } else {
                    noUpdate(context, requestCode, listener, "当前已是最新版本");
                }
            }

            @Override
            public void onFailure(Call<VersionBean> call, Throwable t) {
                noUpdate(context, requestCode, listener, "检查更新失败");
            }
        });
    }

    private void noUpdate(Context context, int requestCode, OnUpdateOperaListener listener, String msg) {
        // Only 10003 toasts the message; 10001 and 10002 reach the listener silently.
        if (requestCode == CODE_MANUAL) {
            DialogUtil.createToast(context, msg, false);
        }
        if (listener != null) {
            listener.onNoUpdate();
        }
    }

    private void showUpdateDialog(final Context context, final VersionBean.ResultBodyBean version, final OnUpdateOperaListener listener) {
        DialogUtil.createV7AlertDialog(context, "发现新版本", "最新版本: V" + version.getVersionName() + ", 是否更新?",
                "立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //打开下载地址
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.getDownloadUrl())));
                        if (listener != null) {
                            listener.onUpdate();
                        }
                    }
                }, listener == null ? "以后再说" : "退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onExit();
                        }
                    }
                }).setCancelable(false).show();
    }

    @SuppressWarnings("deprecation")
    private int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives 0, so any server versionCode above 0 offers an update.
            return 0;
        }
    }

    /**
     * After each checkUpdate, either onNoUpdate is called or the dialog is shown. onUpdate and
     * onExit come only from the dialog's buttons.
     */
    public interface OnUpdateOperaListener {
        void onUpdate();

        void onNoUpdate();

        void onExit();
    }
}
