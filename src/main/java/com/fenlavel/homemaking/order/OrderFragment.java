/*
 * Hosts the order screens in a paged view and picks its layout from the "type" argument. In hser
 * or complain mode it fills two lists in step, tab labels and page fragments, then hands both to a
 * TextIndicatorAdapter joined to a scrolling text indicator. In mix mode it instead nests two more
 * OrderFragments, one per single mode, behind a two-button radio group kept in step with the
 * pager, and an event handler can switch between them. Views must be looked up before any init
 * path runs, since each one touches them.
 */
package com.fenlavel.homemaking.order;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.viewpagerindicator.view.indicator.IndicatorViewPager;
import com.viewpagerindicator.view.indicator.ScrollIndicatorView;
import com.viewpagerindicator.view.indicator.slidebar.ColorBar;
import com.viewpagerindicator.view.indicator.slidebar.ScrollBar;
import com.viewpagerindicator.view.indicator.transition.OnTransitionTextListener;
import com.viewpagerindicator.view.viewpager.SViewPager;
import com.fenlavel.homemaking.EventBus.FPageOrderMoreM2OBean;
import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.base.BaseFragment;
import com.fenlavel.homemaking.main.adapter.TextIndicatorAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class OrderFragment extends BaseFragment {

    /**
     * Values of the "type" argument read in initData; the same strings are compared with the
     * event's order type in fpageOrderMoreM2O.
     */
    public static final String TYPE_HSER = "hser";//我的工单
    public static final String TYPE_COMPLAIN = "complain";//我的申诉
    public static final String TYPE_MIX = "mix";//主fpage的

    /**
     * Filled in the same order as tabNameList, so each label sits at its page's index; in mix mode
     * it holds the two nested fragments and no labels are added.
     */
    private ArrayList<Fragment> servFragmentList;
    private ArrayList<String> tabNameList;

    private SViewPager serViewPager;
    private ScrollIndicatorView serIndicator;
    private LinearLayout indicator2Layout;
    private RadioGroup indicator2;


    /**
     * Stays empty until initData runs, so fpageOrderMoreM2O does nothing before the view is built.
     */
    private String type = "";//类别

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        // Order matters: the layout must be set before initView looks up views, and initView must
        // run before initData because every init path uses those views.
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_order);
        initView();
        initData();
    }

    private void initView(){
        initToolbar("工单");

        serIndicator = (ScrollIndicatorView)findViewById(R.id.order_indicator);
        indicator2Layout = (LinearLayout) findViewById(R.id.order_indicator2Layout);
        indicator2 = (RadioGroup) findViewById(R.id.order_radioGroup);
        serViewPager = (SViewPager)findViewById(R.id.order_viewPager);
    }

    private void initData(){
        tabNameList = new ArrayList<>();
        servFragmentList = new ArrayList<>();

        // A missing or empty argument falls back to hser mode; an unknown non-empty value reaches
        // the default case, which also builds hser pages, so every value except mix and complain
        // ends up as hser.
        type = getArguments().getString("type");//设置模式,默认为hser模式
        if (TextUtils.isEmpty(type)){
            type = TYPE_HSER;
        }

        switch (type){
            case TYPE_MIX://主fpage入口
                // Mix mode sets up its own adapter and radio group, so it skips initFragment.
                initMixFragment();
                break;
            case TYPE_HSER://我的工单
                initSerFragment();
                initFragment();
                break;
            case TYPE_COMPLAIN://我的申诉
                initComplainFragment();
                initFragment();
                break;
            default://默认进入我的工单
                initSerFragment();
                initFragment();
                break;
        }
    }


    /**初始化信息,除混合排列模式*/
    private void initFragment(){
        // The adapter takes the lists filled by initSerFragment or initComplainFragment, which
        // must run first or the pager has no pages.
        TextIndicatorAdapter serPageAdapter = new TextIndicatorAdapter(getChildFragmentManager(), getActivity(),servFragmentList,tabNameList);

        // The bar under the selected tab is 5 units high and uses the selected color; the
        // transition listener switches tab text between the selected and unselected colors.
        serIndicator.setScrollBar(new ColorBar(getActivity(), Color.parseColor("#0ed2f7"), 5, ScrollBar.Gravity.BOTTOM_FLOAT));
        int selectColor = Color.parseColor("#0ed2f7");
        int unSelectColor = Color.parseColor("#5e5e5f");
        serIndicator.isSplitAuto();
        serIndicator.setOnTransitionListener(new OnTransitionTextListener().setColor(selectColor, unSelectColor));

        serViewPager.setCanScroll(true);
        // A limit of 4 keeps every page alive: with at most four tabs, no page is more than three
        // positions from another.
        serViewPager.setOffscreenPageLimit(4);
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(serIndicator, serViewPager);
        indicatorViewPager.setAdapter(serPageAdapter);
    }

    /**
     * 初始化hser信息
     */
    private void initSerFragment(){
        // roleFlag and toolbar are inherited from BaseFragment; roleFlag must be non-null here
        // because equals is called on it.
        if (this.roleFlag.equals("serviceCompanyUser")){//是服务公司用户,隐藏toolbar
            toolbar.setVisibility(View.GONE);
        }

        // Labels are added in the same order as the four pages below, so label i names the page
        // built with the i-th type value.
        tabNameList.add("全部");
        tabNameList.add("待确认");
        tabNameList.add("待签到");
        tabNameList.add("待签退");

        // Every page is the same class, told which subset to show only by its "type" argument.
        HSerOrderPageFragment fragment1 = new HSerOrderPageFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("type", "all");//全部信息
        fragment1.setArguments(bundle1);

        HSerOrderPageFragment fragment2 = new HSerOrderPageFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("type", "-1");//待确认
        fragment2.setArguments(bundle2);

        HSerOrderPageFragment fragment3 = new HSerOrderPageFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putString("type", "0");//待签到
        fragment3.setArguments(bundle3);

        HSerOrderPageFragment fragment4 = new HSerOrderPageFragment();
        Bundle bundle4 = new Bundle();
        bundle4.putString("type", "1");//待签退
        fragment4.setArguments(bundle4);


        servFragmentList.add(fragment1);
        servFragmentList.add(fragment2);
        servFragmentList.add(fragment3);
        servFragmentList.add(fragment4);
    }

    /**
     * 我的申诉
     * */
    private void initComplainFragment(){
        if (this.roleFlag.equals("serviceCompanyUser")){//是服务公司用户,隐藏toolbar
            toolbar.setVisibility(View.GONE);
        }

        // Three labels line up with the three pages below; these pages read an "orderType" key
        // rather than "type".
        tabNameList.add("全部");
        tabNameList.add("待处理");
        tabNameList.add("已处理");

        ComplainOrderPageFragment complainOrderPageFragment1 = new ComplainOrderPageFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("orderType", "all");
        complainOrderPageFragment1.setArguments(bundle1);

        ComplainOrderPageFragment complainOrderPageFragment2 = new ComplainOrderPageFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("orderType", "deal");
        complainOrderPageFragment2.setArguments(bundle2);

        ComplainOrderPageFragment complainOrderPageFragment3 = new ComplainOrderPageFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putString("orderType", "dealed");
        complainOrderPageFragment3.setArguments(bundle3);

        servFragmentList.add(complainOrderPageFragment1);
        servFragmentList.add(complainOrderPageFragment2);
        servFragmentList.add(complainOrderPageFragment3);
    }



    /**
     * 混合排列初始化
     */
    private void initMixFragment(){
        // The scrolling tab strip and toolbar are hidden; the radio group replaces the strip as
        // the page switcher.
        serIndicator.setVisibility(View.GONE);
        indicator2Layout.setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.GONE);

        // Radio buttons drive the pager: radio1 selects page 0, radio2 page 1, and any other id is
        // ignored.
        indicator2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId){
                    case R.id.radio1:
                        serViewPager.setCurrentItem(0,true);
                        break;
                    case R.id.radio2:
                        serViewPager.setCurrentItem(1,true);
                        break;
                    default:

                        break;
                }
            }
        });

        // The pager drives the radio group the other way, so a swipe checks the matching button
        // and the two stay in step.
        serViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position){
                    case 0:
                        indicator2.check(R.id.radio1);
                        break;
                    case 1:
                        indicator2.check(R.id.radio2);
                        break;
                    default:

                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Each page is itself an OrderFragment in a single mode, so page 0 builds the hser tabs
        // and page 1 the complaint tabs inside its own child fragment manager.
        OrderFragment orderFragment = new OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type",TYPE_HSER);//我的工单
        orderFragment.setArguments(bundle);

        OrderFragment orderFragmentM = new OrderFragment();
        Bundle bundleM = new Bundle();
        bundleM.putString("type",TYPE_COMPLAIN);//我的申诉
        orderFragmentM.setArguments(bundleM);

        servFragmentList.add(orderFragment);
        servFragmentList.add(orderFragmentM);

        // MixAdapter is used instead of the indicator adapter because this mode has no tab labels.
        MixAdapter serPageAdapter = new MixAdapter(getChildFragmentManager(),servFragmentList);
        serViewPager.setCanScroll(true);
        serViewPager.setAdapter(serPageAdapter);
        serViewPager.setCurrentItem(0);
    }

    /**
     * 适配器(混)
     * */
   public class MixAdapter extends FragmentPagerAdapter {
       private ArrayList<Fragment> fragmentList;

       @Override
       public int getCount() {
           return fragmentList.size();
       }

       public MixAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragmentList) {
           super(fragmentManager);
           this.fragmentList = fragmentList;
       }

       @Override
       public Fragment getItem(int position) {
           return fragmentList.get(position);
       }
   }




    /**
     * Only an instance in mix mode acts on the event, moving to page 0 for hser and page 1 for
     * complain; other order types are ignored, and any instance in another mode, the nested ones
     * included, ignores the event.
     */
    @Subscribe
    public void fpageOrderMoreM2O(FPageOrderMoreM2OBean bean){
        if (type.equals(TYPE_MIX)){//只有混合状态是才可以进行切换
            String orderType = bean.getOrderType();

            switch (orderType){
                case TYPE_HSER://切换到服务工单
                    serViewPager.setCurrentItem(0,true);
                    break;
                case TYPE_COMPLAIN://切换到投诉申诉工单
                    serViewPager.setCurrentItem(1,true);
                    break;
                default:
                    break;
            }
        }
    }
}
