// Stand-in for AutoScrollViewPager (Trinea's, as copied into the project's ViewPagerIndicator library).
package com.viewpagerindicator.view.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A ViewPager that, once started, turns to the next page every interval, and from the last page
 * back to the first. An automatic turn slides slower by the duration factor; swipes keep their
 * speed.
 */
public class AutoScrollViewPager extends ViewPager {

    private long interval = 1500;
    private double autoScrollDurationFactor = 1.0;
    private boolean isAutoScroll = false;
    private DurationScroller scroller;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScroller(context);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setAutoScrollDurationFactor(double scrollFactor) {
        this.autoScrollDurationFactor = scrollFactor;
    }

    public void startAutoScroll() {
        isAutoScroll = true;
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        if (next >= adapter.getCount()) {
            setCurrentItem(0, false);
        } else {
            scroller.factor = autoScrollDurationFactor;
            setCurrentItem(next, true);
            scroller.factor = 1.0;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isAutoScroll) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    /**
     * ViewPager keeps its Scroller private; it is swapped for one whose slide duration can be
     * stretched. Without it, automatic turns keep the normal speed.
     */
    private void setScroller(Context context) {
        scroller = new DurationScroller(context);
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, scroller);
        } catch (Exception e) {
            System.out.println("AutoScrollViewPager keeps the default scroller: " + e);
        }
    }

    private static class DurationScroller extends Scroller {

        private double factor = 1.0;

        DurationScroller(Context context) {
            // The same ease-out curve that ViewPager's own Scroller uses.
            super(context, new Interpolator() {
                @Override
                public float getInterpolation(float t) {
                    t -= 1.0f;
                    return t * t * t * t * t + 1.0f;
                }
            });
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}
