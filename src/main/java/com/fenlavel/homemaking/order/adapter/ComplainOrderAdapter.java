/*
 * Fills each row of the current complaint-order list with its time, order number, complainant,
 * responder and state. The state text is the complaint's type string, and its color is chosen by
 * matching that same string.
 */
package com.fenlavel.homemaking.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.base.CommonAdapter;
import com.fenlavel.homemaking.base.CommonViewHolder;
import com.fenlavel.homemaking.network.bean.complain.ComplainListBean;

import java.util.ArrayList;

/**
 * 我的当前投诉订单界面的Adapter
 */

public class ComplainOrderAdapter extends CommonAdapter<ComplainListBean.ResultBodyBean.ComplainOrdersBean> {

    public ComplainOrderAdapter(Context mContext, ArrayList<ComplainListBean.ResultBodyBean.ComplainOrdersBean> data) {
        super(mContext, data, R.layout.complainorder_list_item);
    }

    @Override
    public void convert(CommonViewHolder viewHolder, ComplainListBean.ResultBodyBean.ComplainOrdersBean item) {

        viewHolder.setText(R.id.timeTv,item.getCreateDate());
        viewHolder.setText(R.id.seriNumTv,item.getOfid());
        viewHolder.setText(R.id.complainPersonTv,item.getCustomerName());
        viewHolder.setText(R.id.respondPersonTv,item.getWaiterName());
        viewHolder.setText(R.id.seriNumTv,item.getOfid());

        TextView stateTv=(TextView)viewHolder.getView(R.id.stateTv);
        stateTv.setTextColor(getStateColor(item.getType()));
        // The text is the raw type value, so the color lookup and the displayed label always come
        // from the same string.
        stateTv.setText(item.getType());
    }
    // 根据订单状态返回文字颜色
    private int getStateColor(String taskState) {
        // -1 is the ARGB int for opaque white, so any type other than the two matched labels is
        // drawn in white.
        int color=-1;
        // A switch on a String throws NullPointerException when the value is null, so each item
        // needs a non-null type.
        switch (taskState){
            case"待处理":
                color= Color.rgb(0, 191, 255);
                break;
            case"已处理":
                color= Color.rgb(251, 52, 42);
                break;
        }
        return color;
    }
}
