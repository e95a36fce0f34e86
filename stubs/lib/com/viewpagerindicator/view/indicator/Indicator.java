// Stand-in for the Indicator interface of the project's copy of the ViewPagerIndicator library (shizhefei).
package com.viewpagerindicator.view.indicator;

import android.view.View;
import android.view.ViewGroup;

import com.viewpagerindicator.view.indicator.slidebar.ScrollBar;

/**
 * A strip of tabs, one per page, that shows which page is selected.
 */
public interface Indicator {

    /**
     * Builds one tab per adapter position, asking the adapter once for each, in order.
     */
    void setAdapter(IndicatorAdapter adapter);

    void setOnItemSelectListener(OnItemSelectedListener listener);

    void setCurrentItem(int item, boolean anim);

    void setScrollBar(ScrollBar scrollBar);

    void setOnTransitionListener(OnTransitionListener listener);

    /**
     * Follows a page scroll: position is the left page, positionOffset the share (0..1) scrolled
     * toward the next one.
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    interface IndicatorAdapter {
        int getCount();

        View getView(int position, View convertView, ViewGroup parent);
    }

    /**
     * Called when the user taps a tab.
     */
    interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    /**
     * Called for every tab when the selection moves; selectPercent is 1 for the selected tab, 0
     * for an unselected one, and in between while a page scrolls.
     */
    interface OnTransitionListener {
        void onTransition(View view, int position, float selectPercent);
    }
}
