/*
 * Fades a Toolbar's background in as a PullToRefreshScrollView in the same CoordinatorLayout
 * scrolls. CoordinatorLayout treats the scroll view as the toolbar's dependency. On each
 * dependency change a scroll listener is set on the inner scroll view, and that listener
 * recomputes the background alpha from the scroll offset.
 */
package com.fenlavel.homemaking.fpage;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.CustomScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class MyBehavior extends CoordinatorLayout.Behavior<Toolbar> {

    public MyBehavior(){

    }

    /**
     * CoordinatorLayout uses this constructor when the behavior is named in a layout attribute.
     */
    public MyBehavior(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, Toolbar child, View dependency) {
        return dependency instanceof PullToRefreshScrollView;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, Toolbar child, View dependency) {
        if (dependency instanceof PullToRefreshScrollView){
            setAlpha(parent,child, (PullToRefreshScrollView) dependency);
        }
        // Returns false because the toolbar's size and position are left unchanged.
        return false;
    }

    private void setAlpha(final CoordinatorLayout parent, final Toolbar child, PullToRefreshScrollView dependency){

        final CustomScrollView customScrollView=dependency.getRefreshableView();
        customScrollView.setOnScrollChangeListener(new CustomScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                float range=child.getMeasuredHeight();
                // The toolbar height is the fade range. With height 100: scrollY 0 gives alpha 0,
                // scrollY 50 gives op 0.5 and alpha 127, and scrollY of 100 or more clamps to
                // alpha 255.
                float op=1.0f-Math.max((range - customScrollView.getScrollY()) / range, 0.0f);
                int alpha = (int) (op * 255);
                int red = 32;
                int green = 183;
                int blue = 178;
                child.setBackgroundColor(Color.argb(alpha, red, green, blue));
            }
        });

    }
}
