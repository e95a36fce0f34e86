/*
 * Forwards GalleryFinal's pause and resume calls to the shared Universal Image Loader instance, so
 * that picture loading follows the picker's scrolling. The two flags go unchanged to the base
 * class.
 */
package com.fenlavel.homemaking.pinfo.listener;

import cn.finalteam.galleryfinal.PauseOnScrollListener;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * GalleryFinal 列表滚动时暂停 Universal Image Loader 的加载
 */
public class UILPauseOnScrollListener extends PauseOnScrollListener {

    public UILPauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
        super(pauseOnScroll, pauseOnFling);
    }

    @Override
    public void resume() {
        ImageLoader.getInstance().resume();
    }

    @Override
    public void pause() {
        ImageLoader.getInstance().pause();
    }
}
