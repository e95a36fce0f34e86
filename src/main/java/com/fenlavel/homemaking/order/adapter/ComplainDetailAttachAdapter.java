/*
 * Shows each attached image of a complaint detail in a recycler list by loading the file's URL
 * into the item's image view.
 */
package com.fenlavel.homemaking.order.adapter;

import android.content.Context;

import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.base.CommonRecycleHolder;
import com.fenlavel.homemaking.base.CommonRecyclerAdapter;
import com.fenlavel.homemaking.network.bean.complain.ComplainDetailBean;

import java.util.ArrayList;

/**
 * 投诉详情页面的投诉图片的Adapter
 */

public class ComplainDetailAttachAdapter extends CommonRecyclerAdapter<ComplainDetailBean.ResultBodyBean.ComplainOrderDetilBean.FilesBean> {



    public ComplainDetailAttachAdapter(Context mContext, ArrayList<ComplainDetailBean.ResultBodyBean.ComplainOrderDetilBean.FilesBean> data) {
        super(mContext, data, R.layout.complain_attach_item);
    }

    @Override
    public void convert(CommonRecycleHolder holder, ComplainDetailBean.ResultBodyBean.ComplainOrderDetilBean.FilesBean data, int position) {
        // The holder loads the image from the URL; every item uses the same complain_attach_item
        // layout.
        holder.setImageURL(R.id.attachIv,data.getFileUrl());
    }
}
