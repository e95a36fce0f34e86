/*
 * Fills each row of the service-order list with the service date, the name and a colored state
 * label. The label and its color come from two parallel lookups on the order's app type and status
 * string. Status "5" overrides the type in both lookups, so the two methods must stay in sync when
 * states are added.
 */
package com.fenlavel.homemaking.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.base.CommonAdapter;
import com.fenlavel.homemaking.base.CommonViewHolder;
import com.fenlavel.homemaking.network.bean.OrderListBean;

import java.util.ArrayList;

/**
 * 服务订单界面的ListView的Adapter
 */

public class HSerOrderListAdapter extends CommonAdapter<OrderListBean.ResultBodyBean.WorkorderBean> {


    public HSerOrderListAdapter(Context mContext, ArrayList<OrderListBean.ResultBodyBean.WorkorderBean> mDatas) {
        super(mContext, mDatas, R.layout.hsorder_list_item);
    }

    @Override
    public void convert(CommonViewHolder viewHolder, OrderListBean.ResultBodyBean.WorkorderBean data) {

        viewHolder.setText(R.id.order_listitem_timeTv,data.getService_date());
        viewHolder.setText(R.id.order_listitem_nameTv,data.getName());

        TextView stateTv=(TextView)viewHolder.getView(R.id.order_listitem_stateTv);
        stateTv.setTextColor(getStateColor(data.getApp_order_type(),data.getStatus()));
        stateTv.setText(getTaskState(data.getApp_order_type(),data.getStatus()));

    }

    // 根据订单状态返回文字颜色
    private int getStateColor(int taskState,String status) {
        // Example: status "2" with type 1 gives rgb(63,156,213). Status "5" gives gray whatever
        // the type, and an unmatched type such as 3 keeps -1, which is opaque white.
        int color=-1;

        // status must not be null, since equals is called on it directly.
        if(status.equals("5")){
            color=Color.rgb(102, 102, 102);
        }else{
            switch (taskState){
                case -1:
                    color=Color.rgb(0, 191, 255);
                    break;
                case 0:
                    color=Color.rgb(251, 52, 42);
                    break;
                case 1:
                    color=Color.rgb(63, 156, 213);
                    break;
                case 2:
                    color=Color.rgb(66, 190, 156);
                    break;
            }
        }
        return color;
    }
    // 根据订单状态显示具体的文字
    private String getTaskState(int taskState,String status) {
        // Example: type 0 with status "1" gives "待签到", and status "5" gives "客户取消". An unmatched
        // type returns the empty string, so the row shows no state text.
        String state="";
        if(status.equals("5")){
            state="客户取消";
        }else{
            switch (taskState){
                case -1:
                    state="待确认";
                    break;
                case 0:
                    state="待签到";
                    break;
                case 1:
                    state="待签退";
                    break;
                case 2:
                    state="已完成";
                    break;
            }
        }
        return state;
    }
}
