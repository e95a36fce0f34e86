/*
 * Fragment pager adapter whose tabs are image-only views, one per image id, paired by position
 * with fragmentList. Each tab view created is stored in imageViews, and showDot and hideDot look
 * badges up by that index. This assumes each tab was created once, in position order.
 */
package com.fenlavel.homemaking.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.viewpagerindicator.view.indicator.IndicatorViewPager;
import com.fenlavel.homemaking.R;

import java.util.ArrayList;

public class ImageIndicatorAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    private ArrayList<Fragment> fragmentList;
    private ArrayList<Integer> imageIdList;
    private LayoutInflater inflater;

    private ArrayList<ImageView> imageViews = new ArrayList<>();
    public ImageIndicatorAdapter(FragmentManager fragmentManager, Context context, ArrayList<Fragment> fragmentList, ArrayList<Integer> imageIdList) {
        super(fragmentManager);
        inflater = LayoutInflater.from(context);
        this.fragmentList = fragmentList;
        this.imageIdList = imageIdList;
    }

    @Override
    public int getCount() {
        // The count comes from the image ids, so fragmentList needs at least that many entries.
        return imageIdList.size();
    }

    @Override
    public View getViewForTab(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            // The layout root must be a BGABadgeImageView because showDot and hideDot cast to it.
            view = inflater.inflate(R.layout.tab_layout_image, viewGroup, false);
        }
        ImageView imageView = (ImageView) view;
        imageView.setImageResource(imageIdList.get(position));
        imageViews.add(imageView);
        return imageView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        return fragmentList.get(position);
    }

    /**
     * A non-empty value shows a text badge. A null or empty value shows a plain dot, recoloured to
     * a fixed red first.
     */
    public void showDot(int position, String value) {
        BGABadgeImageView badgeImageView = (BGABadgeImageView) imageViews.get(position);
        if (value != null && !value.isEmpty()) {
            badgeImageView.showTextBadge(value);
        } else {
            badgeImageView.getBadgeViewHelper().setBadgeBgColorInt(Color.parseColor("#f43530"));
            badgeImageView.showCirclePointBadge();
        }

    }

    public void hideDot(int position) {
        BGABadgeImageView badgeImageView = (BGABadgeImageView) imageViews.get(position);
        badgeImageView.hiddenBadge();
    }
}
