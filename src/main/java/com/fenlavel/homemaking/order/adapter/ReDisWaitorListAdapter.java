/*
 * Renders the candidate workers for order reassignment and tracks a single checked row.
 * checkedPosition starts at 0, so the first worker is preselected. The activity changes the choice
 * through setCheckedPosition and reads it back with getCheckedData. Each row draws its check mark
 * by comparing its position with checkedPosition, and its detail button reports the row to the
 * listener the activity registers.
 */
package com.fenlavel.homemaking.order.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.base.CommonAdapter;
import com.fenlavel.homemaking.base.CommonViewHolder;
import com.fenlavel.homemaking.network.bean.ReDisWaitorListBean;

import java.util.ArrayList;

/**
 * 重新派单的服务人员的ListView的Adapter
 */

public class ReDisWaitorListAdapter extends CommonAdapter<ReDisWaitorListBean.ResultBodyBean.WaiterlistBean> {

    private onDetailClickListener onDetailClickListener=null;
    /**
     * Index into the shared data list, not a worker id. It is not reset when the list is refilled,
     * so it can point past the end of a shorter list.
     */
    private int checkedPosition=0;

    public ReDisWaitorListAdapter(Context mContext, ArrayList<ReDisWaitorListBean.ResultBodyBean.WaiterlistBean> mDatas) {
        super(mContext, mDatas, R.layout.rediswaitor_list_item);
    }

    @Override
    public void convert(CommonViewHolder viewHolder, ReDisWaitorListBean.ResultBodyBean.WaiterlistBean data) {

        ImageView checkIv=(ImageView)viewHolder.getView(R.id.checkedIv);
        // The check mark is made visible or invisible on every bind, so a recycled row never keeps
        // a mark from its earlier position.
        int position=viewHolder.getPosition();
        if(position==checkedPosition){
            checkIv.setVisibility(View.VISIBLE);
        }else{
            checkIv.setVisibility(View.INVISIBLE);
        }

        viewHolder.setImageURL(R.id.photoIv,data.getPhotoUrl(),R.mipmap.ic_login_photo_gray);

        ImageView detailBtn=(ImageView)viewHolder.getView(R.id.detailBtn);
        // A new listener is attached on every bind, capturing this row's position and data, so a
        // recycled view reports its current row and not an earlier one.
        detailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onDetailClickListener!=null){
                    onDetailClickListener.onDetailClick(position,data);
                }
            }
        });
        viewHolder.setText(R.id.nameTv,data.getName());
        viewHolder.setText(R.id.sexTv, data.getSex());
        viewHolder.setText(R.id.phoneTv, data.getPhone());
    }


    public void setOnDetailClickListener(ReDisWaitorListAdapter.onDetailClickListener onDetailClickListener) {
        this.onDetailClickListener = onDetailClickListener;
    }

    public interface  onDetailClickListener{
        void onDetailClick(int position, ReDisWaitorListBean.ResultBodyBean.WaiterlistBean data);
    }

    /**
     * Redraws every row, because only convert updates the check marks.
     */
    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
        notifyDataSetChanged();
    }

    public int getCheckedPosition() {
        return checkedPosition;
    }
    /**
     * Example: with 3 workers and checkedPosition 2 it returns the third worker; with an empty
     * list and the default 0 it returns null.
     */
    public ReDisWaitorListBean.ResultBodyBean.WaiterlistBean getCheckedData(){
        if(getCount() > checkedPosition){
            return getItem(checkedPosition);
        }else{
            return null;
        }
    }
}
