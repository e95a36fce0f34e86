// Stand-in for ScrollIndicatorView of the project's copy of the ViewPagerIndicator library (shizhefei).
package com.viewpagerindicator.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.viewpagerindicator.view.indicator.slidebar.ScrollBar;

/**
 * A row of tabs that scrolls sideways; each tab keeps its own width, and the selected tab is
 * scrolled to the middle.
 */
public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {

    private FixedIndicatorView tabsView;

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabsView = new FixedIndicatorView(context);
        tabsView.splitEvenly = false;
        addView(tabsView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Tabs are never stretched to fill the width when they are narrower than the view.
     */
    public boolean isSplitAuto() {
        return false;
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        tabsView.setAdapter(adapter);
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        tabsView.setOnItemSelectListener(listener);
    }

    @Override
    public void setCurrentItem(int item, boolean anim) {
        tabsView.setCurrentItem(item, anim);
        if (item < 0 || item >= tabsView.getChildCount()) {
            return;
        }
        View tab = tabsView.getChildAt(item);
        int x = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
        if (anim) {
            smoothScrollTo(x, 0);
        } else {
            scrollTo(x, 0);
        }
    }

    @Override
    public void setScrollBar(ScrollBar scrollBar) {
        tabsView.setScrollBar(scrollBar);
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        tabsView.setOnTransitionListener(listener);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        tabsView.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }
}
