// Stand-in for OnTransitionTextListener of the project's copy of the ViewPagerIndicator library (shizhefei).
package com.viewpagerindicator.view.indicator.transition;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.viewpagerindicator.view.indicator.Indicator;

/**
 * Colours each tab's text between the unselected and the selected colour by how far it is
 * selected. The tab view must be a TextView.
 */
public class OnTransitionTextListener implements Indicator.OnTransitionListener {

    private int selectColor;
    private int unSelectColor;

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    @Override
    public void onTransition(View view, int position, float selectPercent) {
        TextView textView = (TextView) view;
        textView.setTextColor(Color.argb(
                blend(Color.alpha(unSelectColor), Color.alpha(selectColor), selectPercent),
                blend(Color.red(unSelectColor), Color.red(selectColor), selectPercent),
                blend(Color.green(unSelectColor), Color.green(selectColor), selectPercent),
                blend(Color.blue(unSelectColor), Color.blue(selectColor), selectPercent)));
    }

    private static int blend(int from, int to, float percent) {
        return (int) (from + (to - from) * percent);
    }
}
