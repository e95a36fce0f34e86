/*
 * Contract for an indicator bar: its view, its size against a given default, its placement and
 * page-scroll callbacks.
 */
package com.viewpagerindicator.view.indicator.slidebar;

import android.view.View;

public interface ScrollBar {

    //滚动条 位置
    enum Gravity {
        TOP, TOP_FLOAT, BOTTOM, BOTTOM_FLOAT, CENTENT, CENTENT_BACKGROUND
    }

    //获得当前 滚动条的高度
    public int getHeight(int defaultHeight);

    //获得当前 滚动条的宽度
    public int getWidth(int defaultWidth);

    //获得当前 滚动条的view
    public View getSlideView();

    //获得滚动条的位置
    public Gravity getGravity();

    /**
     * Called as the pager scrolls; an implementation may leave it empty, as LayoutBar does.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
