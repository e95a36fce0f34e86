/*
 * Display and keyboard helpers that read the context's display metrics or its input method
 * service.
 */
package com.fenlavel.homemaking.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class WindowUtil {

    public static float dpToPx(Context context, float dp) {
        // Density is the scale over 160 dpi, so 10 dp at density 3.0 gives 30 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * 首页广告栏的高度 (px): 屏幕宽度的一半, 即 2:1 的横幅
     */
    public static int getHeight(Context context) {
        // Uses integer division, so a screen 1081 px wide gives 540.
        return context.getResources().getDisplayMetrics().widthPixels / 2;
    }

    /**
     * 隐藏软键盘
     */
    public static void hideSoftBoard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so the keyboard is hidden whichever view in the
        // window has focus.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }
}
