/*
 * Fills leavelist_item rows with a leave entry's remark and its "start~end" time range. A delete
 * icon in each row reports the row's current adapter position and the entry id to an
 * OnDeleteClickListener.
 */
package com.fenlavel.homemaking.pinfo.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.base.CommonRecycleHolder;
import com.fenlavel.homemaking.base.CommonRecyclerAdapter;
import com.fenlavel.homemaking.network.bean.LeaveListBean;

import java.util.ArrayList;

public class LeaveListAdapter extends CommonRecyclerAdapter<LeaveListBean.ResultBodyBean.SchedulelistBean> {
    private OnDeleteClickListener onDeleteClickListener = null;

    public LeaveListAdapter(Context mContext, ArrayList<LeaveListBean.ResultBodyBean.SchedulelistBean> mDatas) {
        super(mContext, mDatas, R.layout.leavelist_item);
    }

    @Override
    public void convert(final CommonRecycleHolder holder, final LeaveListBean.ResultBodyBean.SchedulelistBean data, int position) {
        holder.setText(R.id.reasonTv, data.getRemark());
        holder.setText(R.id.timeTv, data.getStartScheduleTime()+"~" +data.getEndScheduleTime());
        ImageView deleteBtn = holder.findView(R.id.deleteBtn);
        // The click handler is attached only if a listener is already set when the row is bound,
        // so rows bound before setOnDeleteClickListener have no delete action until they are bound
        // again.
        if (onDeleteClickListener != null) {
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // getAdapterPosition is read at click time rather than using the bind-time
                    // position, so the index matches the row's place after earlier rows were
                    // inserted or removed.
                    onDeleteClickListener.onDeleteClick(holder.getAdapterPosition(),data.getId());
                }
            });
        }
    }

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    public interface OnDeleteClickListener {
        void onDeleteClick(int position,String id);
    }
}
