/*
 * Binds message entries to news_list_layout rows, setting their title, content text and time. A
 * badge layout marks unread entries with a red dot and hides the dot for read ones.
 */
package com.fenlavel.homemaking.pinfo.adapter;

import android.content.Context;
import android.graphics.Color;

import cn.bingoogolapple.badgeview.BGABadgeRelativeLayout;

import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.base.CommonAdapter;
import com.fenlavel.homemaking.base.CommonViewHolder;
import com.fenlavel.homemaking.network.bean.NewsListBean;

import java.util.ArrayList;

public class NewsListAdapter extends CommonAdapter<NewsListBean.ResultBodyBean.MessageListBean> {

    public NewsListAdapter(final ArrayList<NewsListBean.ResultBodyBean.MessageListBean> arrayList, Context context) {
        super(context, arrayList, R.layout.news_list_layout);
    }

    @Override
    public void convert(CommonViewHolder viewHolder, NewsListBean.ResultBodyBean.MessageListBean bean) {
        viewHolder.setText(R.id.news_list_item_title, bean.getTitle());
        viewHolder.setText(R.id.news_list_item_abstract, bean.getConnect());
        viewHolder.setText(R.id.news_list_item_time, bean.getDateTime());
        BGABadgeRelativeLayout badgeRelativeLayout = ((BGABadgeRelativeLayout) viewHolder.getView(R.id.news_list_item_badgeLayout));
        // Each branch sets the badge state explicitly, so what the row shows depends only on this
        // bean's isIsRead.
        if (bean.isIsRead()) {
            badgeRelativeLayout.hiddenBadge();
        } else {
            // The colour is set before showCirclePointBadge, so the dot appears in this red.
            badgeRelativeLayout.getBadgeViewHelper().setBadgeBgColorInt(Color.parseColor("#f43530"));
            badgeRelativeLayout.showCirclePointBadge();
        }
    }
}
