/*
 * Runs once per process before any screen opens. It first initialises the shared image loader with
 * its default configuration, then builds and installs the global GalleryFinal picker
 * configuration, then starts JPush. The picker setup gathers a theme, a function config and loader
 * classes into one CoreConfig.
 */
package com.fenlavel.homemaking.base;

import android.app.Application;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.jpush.android.api.JPushInterface;

import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.pinfo.listener.UILPauseOnScrollListener;
import com.fenlavel.homemaking.pinfo.loader.UILImageLoader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 在任何页面之前初始化: ImageLoader, GalleryFinal, JPush
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // CommonViewHolder.setImageURL uses this singleton, and the library refuses to display
        // images until init has run, so this must come before any list binds rows.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        initGalleryFinal();
        JPushInterface.init(this);
    }

    /**
     * Global config for the head image pickers; HSerOrderDetailActivity replaces it with its own.
     */
    private void initGalleryFinal() {
        // The one blue drives the title bar, the floating button and the crop controls; white and
        // black mark unchecked and checked items.
        int blue = ContextCompat.getColor(this, R.color.app_color_blue);
        ThemeConfig theme = new ThemeConfig.Builder()
                .setTitleBarBgColor(blue)
                .setTitleBarTextColor(Color.WHITE)
                .setTitleBarIconColor(Color.WHITE)
                .setFabNornalColor(blue)
                .setFabPressedColor(Color.LTGRAY)
                .setCheckNornalColor(Color.WHITE)
                .setCheckSelectedColor(Color.BLACK)
                .setCropControlColor(blue)
                .build();
        // Camera and square cropping are on and preview is off for every picker that relies on
        // this global config.
        FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setEnableCamera(true)
                .setEnableCrop(true)
                .setCropSquare(true)
                .setEnablePreview(false)
                .build();
        CoreConfig coreConfig = new CoreConfig.Builder(this, new UILImageLoader(), theme)
                .setFunctionConfig(functionConfig)
                .setNoAnimcation(true)
                .setPauseOnScrollListener(new UILPauseOnScrollListener(false, true))
                .build();
        // Pickers read this configuration when they open, so it has to be installed before any of
        // them start.
        GalleryFinal.init(coreConfig);
    }
}
