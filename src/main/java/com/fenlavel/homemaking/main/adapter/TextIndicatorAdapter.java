/*
 * Fragment pager adapter whose tabs are plain text labels from tabNameList, paired by position
 * with fragmentList.
 */
package com.fenlavel.homemaking.main.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.viewpagerindicator.view.indicator.IndicatorViewPager;
import com.fenlavel.homemaking.R;

import java.util.ArrayList;

public class TextIndicatorAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    private ArrayList<Fragment> fragmentList;
    private ArrayList<String> tabNameList;

    private LayoutInflater inflater;

    public TextIndicatorAdapter(FragmentManager fragmentManager, Context context, ArrayList<Fragment> fragmentList, ArrayList<String> tabNameList) {
        super(fragmentManager);
        inflater = LayoutInflater.from(context);
        this.fragmentList = fragmentList;
        this.tabNameList = tabNameList;
    }


    @Override
    public int getCount() {
        // The count comes from the names, so fragmentList needs at least as many entries.
        return tabNameList.size();
    }

    @Override
    public View getViewForTab(int position, View view, ViewGroup viewGroup) {
        // A passed-in view is reused as is; a new one is inflated only when none is given.
        if (view == null) {
            view = inflater.inflate(R.layout.tab_layout_text, viewGroup, false);
        }
        TextView textView = (TextView) view;
        textView.setText(tabNameList.get(position));

        return textView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        return fragmentList.get(position);
    }

}
