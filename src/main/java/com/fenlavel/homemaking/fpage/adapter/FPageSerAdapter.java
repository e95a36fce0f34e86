/*
 * Shows housekeeping work orders in a RecyclerView list. Each row gets the service date, a name,
 * and a state label. Both the label's text and its colour come from the order's app order type
 * code, through two parallel lookups covering codes -1 to 2.
 */
package com.fenlavel.homemaking.fpage.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.network.bean.OrderListBean;

import java.util.ArrayList;

/**
 * Decription:家政订单适配器
 */

public class FPageSerAdapter extends BaseQuickAdapter<OrderListBean.ResultBodyBean.WorkorderBean, BaseViewHolder> {


    public FPageSerAdapter(ArrayList<OrderListBean.ResultBodyBean.WorkorderBean> data) {
        super(R.layout.fpagehs_recycler_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderListBean.ResultBodyBean.WorkorderBean item) {

        helper.setText(R.id.timeTv, item.getService_date());
        helper.setText(R.id.nameTv, item.getName());
        TextView stateTv = helper.getView(R.id.stateTv);
        // Colour and text are looked up from the same code, so a code added to one switch must
        // also be added to the other to keep them matched.
        stateTv.setTextColor(getStateColor(item.getApp_order_type()));
        stateTv.setText(getTaskState(item.getApp_order_type()));
    }


    /**
     * Maps the codes -1, 0, 1 and 2 to distinct colours; for example, 0 gives rgb(251, 52, 42).
     * Any other code keeps the white default.
     */
    private int getStateColor(int taskState) {
        int color = Color.WHITE;
        switch (taskState) {
            case -1:
                // The literal 00 is octal in Java and equals 0, so this colour is rgb(0, 191,
                // 255).
                color = Color.rgb(00, 191, 255);
                break;
            case 0:
                color = Color.rgb(251, 52, 42);
                break;
            case 1:
                color = Color.rgb(63, 156, 213);
                break;
            case 2:
                color = Color.rgb(66, 190, 156);
                break;
        }
        return color;
    }

    /**
     * Labels are: -1 awaiting confirmation, 0 awaiting sign-in, 1 awaiting sign-out, 2 completed.
     * Other codes return the empty string, leaving the state view blank.
     */
    private String getTaskState(int taskState) {
        String state = "";
        switch (taskState) {
            case -1:
                state = "待确认";
                break;
            case 0:
                state = "待签到";
                break;
            case 1:
                state = "待签退";
                break;
            case 2:
                state = "已完成";
                break;
        }
        return state;
    }

}
