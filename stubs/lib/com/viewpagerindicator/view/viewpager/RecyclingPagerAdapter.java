// Stand-in for RecyclingPagerAdapter (Jake Wharton's, as copied into the project's ViewPagerIndicator library).
package com.viewpagerindicator.view.viewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A PagerAdapter whose pages are plain views, like a ListAdapter's: the view of a page that left
 * the pager is handed back to getView as convertView for a later page.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private ArrayList<View> scrapViews = new ArrayList<>();

    public abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View convertView = scrapViews.isEmpty() ? null : scrapViews.remove(scrapViews.size() - 1);
        View view = getView(position, convertView, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        scrapViews.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
