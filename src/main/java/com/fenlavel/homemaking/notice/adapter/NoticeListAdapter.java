/*
 * Shows notice messages in a list: the base adapter inflates notice_list_item for each entry and
 * calls convert, which puts the message's creation date and title into that row's two text views.
 */
package com.fenlavel.homemaking.notice.adapter;

import android.content.Context;

import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.base.CommonAdapter;
import com.fenlavel.homemaking.base.CommonViewHolder;
import com.fenlavel.homemaking.network.bean.NoticeListBean;

import java.util.ArrayList;

public class NoticeListAdapter extends CommonAdapter<NoticeListBean.ResultBodyBean.MessageListBean> {

    public NoticeListAdapter(Context mContext, ArrayList<NoticeListBean.ResultBodyBean.MessageListBean> mDatas) {
        super(mContext, mDatas, R.layout.notice_list_item);
    }

    @Override
    public void convert(CommonViewHolder viewHolder, NoticeListBean.ResultBodyBean.MessageListBean data) {
        // Row content comes only from these two getters; no other message field is displayed.
        viewHolder.setText(R.id.notice_listitem_timeTv, data.getCreate_date());
        viewHolder.setText(R.id.notice_listitem_nameTv, data.getTitle());
    }
}
