/*
 * Fragment pager adapter whose tabs are text views with an icon above the label, built from
 * matching positions in the image-id and name lists. Each created tab is stored in textViews,
 * which showDot and hideDot index by position. This assumes tabs were created once, in order.
 */
package com.fenlavel.homemaking.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeTextView;

import com.viewpagerindicator.view.indicator.IndicatorViewPager;
import com.fenlavel.homemaking.R;

import java.util.ArrayList;

public class ImageTextIndicatorAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    private ArrayList<Fragment> fragmentList;
    private ArrayList<Integer> imageIdList;
    private ArrayList<String> nameList;
    private LayoutInflater inflater;

    private ArrayList<TextView> textViews = new ArrayList<>();
    public ImageTextIndicatorAdapter(FragmentManager fragmentManager, Context context, ArrayList<Fragment> fragmentList, ArrayList<Integer> imageIdList, ArrayList<String> nameList) {
        super(fragmentManager);
        inflater = LayoutInflater.from(context);
        this.fragmentList = fragmentList;
        this.imageIdList = imageIdList;
        this.nameList = nameList;
    }


    @Override
    public int getCount() {
        // The count comes from the image ids, so nameList and fragmentList need at least as many
        // entries.
        return imageIdList.size();
    }

    @Override
    public View getViewForTab(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            // The layout root must be a BGABadgeTextView for the casts in showDot and hideDot.
            view = inflater.inflate(R.layout.tab_layout_imagetext, viewGroup, false);
        }
        TextView textView = (TextView) view;
        // Passing the id in the second slot puts the icon above the text; zeros leave the other
        // sides empty.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, imageIdList.get(position), 0, 0);
        // Negative padding pulls the label 4 pixels toward the icon.
        textView.setCompoundDrawablePadding(-4);
        textView.setText(nameList.get(position));
        textViews.add(textView);
        return textView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        return fragmentList.get(position);
    }

    /**
     * A non-empty value shows a text badge. A null or empty value shows a plain dot in a fixed
     * red.
     */
    public void showDot(int position, String value) {
        BGABadgeTextView badgeTextView = (BGABadgeTextView) textViews.get(position);
        if (value != null && !value.isEmpty()) {
            badgeTextView.showTextBadge(value);
        } else {
            badgeTextView.getBadgeViewHelper().setBadgeBgColorInt(Color.parseColor("#f43530"));
            badgeTextView.showCirclePointBadge();
        }

    }

    public void hideDot(int position) {
        BGABadgeTextView badgeTextView = (BGABadgeTextView) textViews.get(position);
        badgeTextView.hiddenBadge();
    }
}
