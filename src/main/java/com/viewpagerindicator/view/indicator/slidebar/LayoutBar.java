/*
 * A ScrollBar whose slide view is inflated from a layout resource. The constructor reads the
 * layout_width and layout_height set in XML. getWidth and getHeight return those values when
 * positive; otherwise they substitute the tab size and also write it into the view's layout
 * params. Gravity defaults to BOTTOM, and page scrolling is ignored.
 */
package com.viewpagerindicator.view.indicator.slidebar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 通过xml文件 设置滚动条的 View
 */
public class LayoutBar implements ScrollBar {
    protected Context context;
    protected int layoutId;
    protected int width;
    protected int height;
    protected Gravity gravity;
    protected View view;
    private ViewGroup.LayoutParams layoutParams;

    public LayoutBar(Context context, int layoutId) {
        this(context, layoutId, Gravity.BOTTOM);
    }

    public LayoutBar(Context context, int layoutId, Gravity gravity) {
        this.context = context;
        this.layoutId = layoutId;
        // A throwaway LinearLayout parent with attachToRoot false makes the inflater build layout
        // params from the XML attributes without adding the view anywhere. Without a parent,
        // getLayoutParams would return null.
        this.view = LayoutInflater.from(context).
                inflate(layoutId, new LinearLayout(context), false);
        //获得滚动条 view 的布局参数
        this.layoutParams = this.view.getLayoutParams();
        //获得 xml 中设置的layout_height属性值。
        this.height = this.view.getLayoutParams().height;
        //获得 xml 中设置的layout_width属性值。
        this.width = this.view.getLayoutParams().width;
        this.gravity = gravity;
    }

    @Override
    public int getHeight(int tabHeight) {
        //获得 xml 中设置的layout_height属性值。
        //若未设置,则使用传入的高度
        //  “ wrap_content ” -2 // “ match_parent ” -1
        if (height <= 0) {
            this.layoutParams.height = tabHeight;
        }
        // Example: with an XML height of 6px and tabHeight 48, this returns 6. With match_parent
        // (-1) or wrap_content (-2) it returns 48 and also sets the params height to 48.
        return height <= 0 ? tabHeight : height;
    }

    @Override
    public int getWidth(int tabWidth) {
        //获得 xml 中设置的layout_width属性值。
        //若 未设置,则使用传入的宽度
        //  “ wrap_content ” -2 // “ match_parent ” -1
        if (width <= 0){
            this.layoutParams.width = tabWidth;
        }
        return width <= 0 ? tabWidth : width;
    }

    @Override
    public View getSlideView() {
        return view;
    }

    @Override
    public Gravity getGravity() {
        return gravity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
}
