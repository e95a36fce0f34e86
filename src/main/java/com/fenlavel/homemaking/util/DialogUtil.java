/*
 * Static helpers that build toasts, progress HUDs, two-button alert dialogs and a sheet for
 * choosing a photo source. The dialog builders return builders that have not been shown, so
 * callers can chain more settings. imageSelect hands the user's camera or album choice to
 * GalleryFinal together with the caller's callback.
 */
package com.fenlavel.homemaking.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryFinal;

import com.baoyz.actionsheet.ActionSheet;
import com.kaopiz.kprogresshud.KProgressHUD;

/**
 * 提示框, 等待框, 对话框, 选择图片
 */
public class DialogUtil {

    public static void createToast(Context context, String msg, boolean isLong) {
        Toast.makeText(context, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * 等待框 (未显示, 由调用者 show)
     */
    public static KProgressHUD createKProgressDialog(Context context) {
        // The HUD is returned unshown with cancelling allowed, so callers can chain more settings
        // before calling show.
        return KProgressHUD.create(context).setCancellable(true);
    }

    public static KProgressHUD createKProgressDialog(Context context, String label) {
        // Builds on the one-argument form, so the labelled HUD is also cancellable and unshown.
        return createKProgressDialog(context).setLabel(label);
    }

    /**
     * v7 对话框; a null text leaves that button out.
     */
    public static android.support.v7.app.AlertDialog.Builder createV7AlertDialog(Context context, String title, String msg,
            String positiveText, DialogInterface.OnClickListener positiveListener,
            String negativeText, DialogInterface.OnClickListener negativeListener) {
        return new android.support.v7.app.AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener);
    }

    /**
     * Takes the same arguments and returns the same kind of builder as createV7AlertDialog, but
     * uses the framework AlertDialog instead of the support v7 one.
     */
    public static AlertDialog.Builder createAlertDialog(Context context, String title, String msg,
            String positiveText, DialogInterface.OnClickListener positiveListener,
            String negativeText, DialogInterface.OnClickListener negativeListener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener);
    }

    /**
     * 拍照或从相册选择一张图片, 结果交给 callback
     */
    public static void imageSelect(Context context, FragmentManager fragmentManager, final GalleryFinal.OnHanlderResultCallback callback) {
        // The sheet lists the camera at index 0 and the album at index 1. Cancelling or tapping
        // outside closes it through the empty onDismiss, so callback is never reached.
        ActionSheet.createBuilder(context, fragmentManager)
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("拍照", "从相册选择")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // Any index other than 0 opens the single-image album. 1000 and 1001 are
                        // the request codes handed to GalleryFinal with callback and tell the
                        // camera apart from the album.
                        if (index == 0) {
                            GalleryFinal.openCamera(1000, callback);
                        } else {
                            GalleryFinal.openGallerySingle(1001, callback);
                        }
                    }
                }).show();
    }
}
