/*
 * Fills the rows of a complaint list in a RecyclerView. Each complaint order supplies its creation
 * date, serial number, complainant, the person complained about, and its type. convert writes
 * these into the text views of one row layout, while BaseQuickAdapter creates and recycles the
 * view holders.
 */
package com.fenlavel.homemaking.fpage.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.network.bean.complain.ComplainListBean;

import java.util.ArrayList;

/**
 * Decription:投诉适配器
 */

public class FPageComplainAdapter extends BaseQuickAdapter<ComplainListBean.ResultBodyBean.ComplainOrdersBean, BaseViewHolder> {


    public FPageComplainAdapter(ArrayList<ComplainListBean.ResultBodyBean.ComplainOrdersBean> data) {
        super(R.layout.fpagecomp_recycler_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ComplainListBean.ResultBodyBean.ComplainOrdersBean item) {
        helper.setText(R.id.timeTv, item.getCreateDate());
        helper.setText(R.id.seriNumTv, item.getSerialnumber());
        // The complainant and respondent names get Chinese labels ("complainant:" and "person
        // complained about:") prefixed, while the other fields are shown bare.
        helper.setText(R.id.complainPersonTv, "投诉人: " + item.getCustomerName());
        helper.setText(R.id.respondPersonTv, "被投诉人: " + item.getWaiterName());
        // The type string goes into the state view as-is, with no mapping to another label or
        // colour.
        helper.setText(R.id.stateTv, item.getType());
    }
}
