/*
 * Keeps one process-wide stack of live activities so that one activity, every activity of a class,
 * or all of them can be closed from anywhere. addActivity pushes an activity onto the stack. The
 * finish methods remove activities from it and call finish only when an activity is not already
 * finishing or destroyed. The class-based and finish-all variants loop over a copy of the stack,
 * because finishActivity(Activity) removes entries while they run.
 */
package com.fenlavel.homemaking.base;

import android.app.Activity;
import android.os.Build;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity栈管理: BaseActivity创建时入栈, 销毁时出栈
 */
public class AppManager {

    private static AppManager instance;
    private Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 移出栈并结束. Called from onDestroy too, where the activity is already finishing or
     * destroyed and must not be finished again.
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            // isDestroyed exists only from API 17, so on older devices an activity is never
            // counted as destroyed here.
            boolean destroyed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed();
            if (!activity.isFinishing() && !destroyed) {
                activity.finish();
            }
        }
    }

    /**
     * 结束指定类名的Activity
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            finishActivity(activity);
        }
    }
}
