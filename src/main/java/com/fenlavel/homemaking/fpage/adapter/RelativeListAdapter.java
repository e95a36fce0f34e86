/*
 * Lists the family members entered for a customer, one text row per entry, showing name and phone
 * separated by two spaces. CommonAdapter receives the list and the row layout, and convert binds
 * each row.
 */
package com.fenlavel.homemaking.fpage.adapter;

import android.content.Context;

import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.base.CommonAdapter;
import com.fenlavel.homemaking.base.CommonViewHolder;
import com.fenlavel.homemaking.fpage.data.AddCustomerAllBean;

import java.util.ArrayList;

public class RelativeListAdapter extends CommonAdapter<AddCustomerAllBean.FamilyBean> {

    public RelativeListAdapter(Context mContext, ArrayList<AddCustomerAllBean.FamilyBean> mDatas) {
        super(mContext, mDatas, R.layout.addcustomer_relativelist_item);
    }

    @Override
    public void convert(CommonViewHolder viewHolder, AddCustomerAllBean.FamilyBean data) {
        // A null name or phone is concatenated as the text "null".
        viewHolder.setText(R.id.textV, data.getName_family()+"  "+data.getPhone_family());
    }
}
