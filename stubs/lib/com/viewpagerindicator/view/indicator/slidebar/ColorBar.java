// Stand-in for ColorBar of the project's copy of the ViewPagerIndicator library (shizhefei).
package com.viewpagerindicator.view.indicator.slidebar;

import android.content.Context;
import android.view.View;

/**
 * A plain bar of one colour and a fixed height (pixels), as wide as the selected tab.
 */
public class ColorBar implements ScrollBar {

    private View view;
    private int height;
    private Gravity gravity;

    public ColorBar(Context context, int color, int height, Gravity gravity) {
        this.view = new View(context);
        this.view.setBackgroundColor(color);
        this.height = height;
        this.gravity = gravity;
    }

    @Override
    public int getHeight(int defaultHeight) {
        return height;
    }

    @Override
    public int getWidth(int defaultWidth) {
        return defaultWidth;
    }

    @Override
    public View getSlideView() {
        return view;
    }

    @Override
    public Gravity getGravity() {
        return gravity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
