/*
 * Presents two tabs for signing an order, a QR-code capture page and an SMS page, switched by a
 * fixed indicator over a swipeable pager. onCreate binds the views with ButterKnife and reads the
 * title, number and serialnumber extras. initData() then builds both fragments, passing number to
 * the capture page and title plus serialnumber to the SMS page. The tab labels and the fragments
 * are built in matching order and handed together to TextIndicatorAdapter.
 */
package com.fenlavel.homemaking.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.viewpagerindicator.view.indicator.FixedIndicatorView;
import com.viewpagerindicator.view.indicator.IndicatorViewPager;
import com.viewpagerindicator.view.indicator.slidebar.ColorBar;
import com.viewpagerindicator.view.indicator.slidebar.ScrollBar;
import com.viewpagerindicator.view.indicator.transition.OnTransitionTextListener;
import com.viewpagerindicator.view.viewpager.SViewPager;
import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.base.BaseActivity;
import com.fenlavel.homemaking.main.adapter.TextIndicatorAdapter;
import com.zbar.lib.CaptureFragment;

import java.util.ArrayList;

public class HSerOrderSignActivity extends BaseActivity {
    @BindView(R.id.ordersign_indicator)
    FixedIndicatorView ordersignIndicator;
    @BindView(R.id.ordersign_viewPager)
    SViewPager ordersignViewPager;
    /**
     * These are read from the launching Intent; number and serialnumber stay null if the caller
     * omits them and are forwarded as they are.
     */
    private String title,number,serialnumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hsordersign);
        // Must run after setContentView so the two @BindView fields can be found, because
        // initData() uses them.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // title is optional. Without it the toolbar is not set up, and the tab labels append
        // nothing.
        title = intent.getStringExtra("title");
        if (title != null)
            initToolbar(title);
        else
            title = "";
        number = intent.getStringExtra("number");
        serialnumber = intent.getStringExtra("serialnumber");
        initData();
    }

    private void initData() {
        //标签
        ArrayList<String> strings = new ArrayList<>();
        // Each label has the title appended, which is empty when no title extra was given.
        strings.add("二维码"+title);
        strings.add("发短信"+title);
        //内容
        ArrayList<Fragment> fragments = new ArrayList<>();
        CaptureFragment captureFragment = new CaptureFragment();
        Bundle bundle = new Bundle();
        bundle.putString("number",number);
        captureFragment.setArguments(bundle);
        HSerEmsSignFragment emsSignFragment = new HSerEmsSignFragment();
        Bundle emsbundle = new Bundle();
        emsbundle.putString("title",title);
        emsbundle.putString("serialnumber",serialnumber);
        emsSignFragment.setArguments(emsbundle);
        // The order of these adds matches the labels: index 0 is the capture page and index 1 is
        // the SMS page.
        fragments.add(captureFragment);
        fragments.add(emsSignFragment);
        TextIndicatorAdapter hSerPageAdapter = new TextIndicatorAdapter(getSupportFragmentManager(), this, fragments, strings);
        //标尺样式、滑动条设置
        ordersignIndicator.setScrollBar(new ColorBar(this, Color.parseColor("#3f9cd5"), 5, ScrollBar.Gravity.BOTTOM_FLOAT));
        //标签文字颜色变化
        int selectColor = Color.parseColor("#3f9cd5");//选定字体颜色
        int unSelectColor = Color.parseColor("#5e5e5f");//未选定字体颜色
        ordersignIndicator.setOnTransitionListener(new OnTransitionTextListener().setColor(selectColor, unSelectColor));
        ordersignViewPager.setCanScroll(true);
        // With only two pages, a limit of 2 keeps both alive, so switching tabs does not recreate
        // the capture fragment.
        ordersignViewPager.setOffscreenPageLimit(2);
        //bindView
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(ordersignIndicator, ordersignViewPager);
        indicatorViewPager.setAdapter(hSerPageAdapter);
    }
}
