// Stand-in for IndicatorViewPager of the project's copy of the ViewPagerIndicator library (shizhefei).
package com.viewpagerindicator.view.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.viewpagerindicator.view.viewpager.SViewPager;

/**
 * Joins an Indicator and a ViewPager: a tapped tab selects its page, and a swiped page moves the
 * indicator.
 */
public class IndicatorViewPager {

    private Indicator indicator;
    private ViewPager viewPager;

    public IndicatorViewPager(Indicator indicator, final ViewPager viewPager) {
        this.indicator = indicator;
        this.viewPager = viewPager;
        indicator.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int preSelect) {
                // A pager that may not be swiped jumps to the page instead of sliding there.
                boolean smooth = !(viewPager instanceof SViewPager) || ((SViewPager) viewPager).isCanScroll();
                viewPager.setCurrentItem(select, smooth);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                IndicatorViewPager.this.indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                IndicatorViewPager.this.indicator.setCurrentItem(position, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void setAdapter(IndicatorPagerAdapter adapter) {
        indicator.setAdapter(adapter.getIndicatorAdapter());
        viewPager.setAdapter(adapter.getPagerAdapter());
        indicator.setCurrentItem(viewPager.getCurrentItem(), false);
    }

    public void setCurrentItem(int item, boolean anim) {
        viewPager.setCurrentItem(item, anim);
        indicator.setCurrentItem(item, anim);
    }

    public interface IndicatorPagerAdapter {
        PagerAdapter getPagerAdapter();

        Indicator.IndicatorAdapter getIndicatorAdapter();
    }

    /**
     * One fragment per page and one tab view per page, both from the subclass.
     */
    public static abstract class IndicatorFragmentPagerAdapter implements IndicatorPagerAdapter {

        private FragmentPagerAdapter pagerAdapter;
        private Indicator.IndicatorAdapter indicatorAdapter = new Indicator.IndicatorAdapter() {
            @Override
            public int getCount() {
                return IndicatorFragmentPagerAdapter.this.getCount();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return getViewForTab(position, convertView, parent);
            }
        };

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            pagerAdapter = new FragmentPagerAdapter(fragmentManager) {
                @Override
                public Fragment getItem(int position) {
                    return getFragmentForPage(position);
                }

                @Override
                public int getCount() {
                    return IndicatorFragmentPagerAdapter.this.getCount();
                }
            };
        }

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract Fragment getFragmentForPage(int position);

        @Override
        public PagerAdapter getPagerAdapter() {
            return pagerAdapter;
        }

        @Override
        public Indicator.IndicatorAdapter getIndicatorAdapter() {
            return indicatorAdapter;
        }
    }
}
