/*
 * Shows the photos attached to a complaint reply in a recycler list. A list item can be an
 * ordinary picked photo shown from its file path, or the activity's own HandleAttachInfoBean
 * subtype shown from a drawable resource.
 */
package com.fenlavel.homemaking.order.adapter;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.base.CommonRecycleHolder;
import com.fenlavel.homemaking.base.CommonRecyclerAdapter;
import com.fenlavel.homemaking.order.ComplainHandleActivity;

import java.util.ArrayList;

/**
 * 投诉反馈页面的投诉图片的Adapter
 */

public class ComplainHandleAttachAdapter extends CommonRecyclerAdapter<PhotoInfo> {


    public ComplainHandleAttachAdapter(Context mContext, ArrayList<PhotoInfo> data) {
        super(mContext, data, R.layout.complain_attach_item);
    }

    @Override
    public void convert(CommonRecycleHolder holder, PhotoInfo data, int position) {
        // The subtype check must come first: a HandleAttachInfoBean is also a PhotoInfo, and it
        // shows a resource id instead of a photo path.
        if(data instanceof ComplainHandleActivity.HandleAttachInfoBean){
            holder.setImageResource(R.id.attachIv,((ComplainHandleActivity.HandleAttachInfoBean)data).getResId());
        }else{
            ImageView attachIv=holder.findView(R.id.attachIv);
            // The stored path is turned into a Uri and decoded by the image view itself, with no
            // caching or placeholder.
            attachIv.setImageURI(Uri.parse(data.getPhotoPath()));
        }
    }
}
