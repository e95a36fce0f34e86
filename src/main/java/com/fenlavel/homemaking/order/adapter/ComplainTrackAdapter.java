/*
 * Fills each row of the complaint-tracking timeline with its flow text, handling text and time.
 * Only the first row gets the green dot, the bright text color and a hidden line1; every later row
 * uses the gray dot, gray text and a visible line1. Every branch sets all of these properties, so
 * a recycled holder never keeps styling from its previous position.
 */
package com.fenlavel.homemaking.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.base.CommonRecycleHolder;
import com.fenlavel.homemaking.base.CommonRecyclerAdapter;
import com.fenlavel.homemaking.network.bean.complain.ComplainFlowListBean;

import java.util.ArrayList;

/**
 * 投诉订单追踪页面的Adapter
 */

public class ComplainTrackAdapter extends CommonRecyclerAdapter<ComplainFlowListBean.ResultBodyBean.ComplainFlowBean> {


    public ComplainTrackAdapter(Context mContext, ArrayList<ComplainFlowListBean.ResultBodyBean.ComplainFlowBean> mDatas) {
        super(mContext, mDatas, R.layout.complaintrack_list_item);
    }

    @Override
    public void convert(CommonRecycleHolder viewHolder, ComplainFlowListBean.ResultBodyBean.ComplainFlowBean data, int position) {
        TextView titleTv=viewHolder.findView(R.id.flowTv);
        TextView contentTv=viewHolder.findView(R.id.dealTv);
        TextView timeTv=viewHolder.findView(R.id.timeTv);
        ImageView dotImage=viewHolder.findView(R.id.dotView);
        View line1 = viewHolder.findView(R.id.line1);
        titleTv.setText(data.getFlowContent());
        contentTv.setText(data.getDealContent());
        timeTv.setText(data.getTime());
        // Both branches must set the dot, the line visibility and all three text colors; a
        // property left unset would keep its value from the row the holder showed before.
        if(position==0){
            dotImage.setImageResource(R.drawable.complaintrack_dot_green);
            line1.setVisibility(View.INVISIBLE);
            titleTv.setTextColor(Color.parseColor("#0ed2f7"));
            contentTv.setTextColor(Color.parseColor("#0ed2f7"));
            timeTv.setTextColor(Color.parseColor("#0ed2f7"));
        }else{
            dotImage.setImageResource(R.drawable.complaintrack_dot_gray);
            line1.setVisibility(View.VISIBLE);
            titleTv.setTextColor(Color.parseColor("#999999"));
            contentTv.setTextColor(Color.parseColor("#999999"));
            timeTv.setTextColor(Color.parseColor("#999999"));
        }
    }
}
