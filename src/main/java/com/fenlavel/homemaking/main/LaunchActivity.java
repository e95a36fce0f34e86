/*
 * Acts as the splash entry point: it first asks UpdateUtil about updates and only routes the user
 * once told there is none. A first launch, judged by the "isFirst" flag that GuideActivity clears,
 * goes straight to the guide. Later launches wait three seconds on a worker thread. They then
 * choose login, main or server selection from the inherited serverCity, serverRootUrl and
 * userToken fields.
 */
package com.fenlavel.homemaking.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.base.BaseActivity;
import com.fenlavel.homemaking.network.service.BaseService;
import com.fenlavel.homemaking.network.service.ServiceUtil;
import com.fenlavel.homemaking.pinfo.LoginActivity;
import com.fenlavel.homemaking.util.UpdateUtil;

public class LaunchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        Window window = getWindow();
        //设置全屏
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Of the three callbacks, onNoUpdate is the one that continues to routing, while onExit
        // closes the splash.
        UpdateUtil.getInstance().checkUpdate(mContext,10001,new UpdateUtil.OnUpdateOperaListener() {
            @Override
            public void onUpdate() {

            }

            @Override
            public void onNoUpdate() {
                init();
            }

            @Override
            public void onExit() {
                finish();
            }
        });
    }

    private void init() {
        //当前是否第一次启动
        SharedPreferences sp = getSharedPreferences("first_launch", MODE_PRIVATE);
        boolean isFirst = sp.getBoolean("isFirst", true);
        if (isFirst) {
            Intent intent = new Intent(this, GuideActivity.class);
            startActivity(intent);
            finish();
        } else {
            new Thread() {
                public void run() {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        // Routing sits in finally so it still runs if the sleep is interrupted.
                        // Retrofit needs a base URL ending in a slash, so one is appended before
                        // the services are rebuilt against the chosen server. With either server
                        // value empty, the user picks a server first.
                        if (!serverCity.isEmpty() && !serverRootUrl.isEmpty()) {
                            BaseService.BASE_URL=serverRootUrl+"/";
                            ServiceUtil.reloadService();
                            if (userToken.isEmpty()) {
                                startActivity(new Intent(mContext, LoginActivity.class));
                            } else {
                                startActivity(new Intent(mContext, MainActivity.class));
                            }
                        }else {
                            startActivity(new Intent(LaunchActivity.this, ServiceSelectActivity.class));
                        }
                        finish();
                    }
                }
            }.start();
        }
    }
}
