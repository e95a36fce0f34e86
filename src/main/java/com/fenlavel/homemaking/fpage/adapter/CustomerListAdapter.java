/*
 * Binds each customer entry to one text row of the customer list layout, showing the name and
 * mobile phone joined by two spaces; the base adapter is handed the list and row layout, and
 * convert fills a row for one item.
 */
package com.fenlavel.homemaking.fpage.adapter;

import android.content.Context;

import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.base.CommonAdapter;
import com.fenlavel.homemaking.base.CommonViewHolder;
import com.fenlavel.homemaking.network.bean.ShowCustomerBean;

import java.util.ArrayList;

public class CustomerListAdapter extends CommonAdapter<ShowCustomerBean.ResultBodyBean.CustomersBean> {

    public CustomerListAdapter(Context mContext, ArrayList<ShowCustomerBean.ResultBodyBean.CustomersBean> mDatas) {
        super(mContext, mDatas, R.layout.showcustomer_list_item);
    }

    @Override
    public void convert(CommonViewHolder viewHolder, ShowCustomerBean.ResultBodyBean.CustomersBean data) {
        // String concatenation turns a null name or phone into the text "null" rather than
        // failing.
        viewHolder.setText(R.id.textV, data.getName() + "  " + data.getMobile_phone());
    }
}
