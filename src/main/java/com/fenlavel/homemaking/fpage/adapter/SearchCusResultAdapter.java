/*
 * Fills each customer search result row with avatar, name, sex and birth date, phone, ID card
 * number and a composed address. The address is assembled from province, city, district and street
 * parts, skipping any that are null or empty.
 */
package com.fenlavel.homemaking.fpage.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.base.CommonAdapter;
import com.fenlavel.homemaking.base.CommonViewHolder;
import com.fenlavel.homemaking.network.bean.SearchCustomerBean;

import java.util.ArrayList;

/**
 * Decription:搜索客户的结果适配器
 */

public class SearchCusResultAdapter extends CommonAdapter<SearchCustomerBean.ResultBodyBean.CustomerListBean> {


    public SearchCusResultAdapter(Context mContext, ArrayList<SearchCustomerBean.ResultBodyBean.CustomerListBean> mDatas) {
        super(mContext, mDatas, R.layout.searchcusresult_listitem);
    }

    @Override
    public void convert(CommonViewHolder holder, SearchCustomerBean.ResultBodyBean.CustomerListBean data) {

        //客户头像
        holder.setImageURL(R.id.headImageV, data.getPhotoUrl(), R.mipmap.ic_login_photo_gray);
        //客户姓名
        holder.setText(R.id.nameTv, data.getName());
        //客户性别_出生日期
        holder.setText(R.id.sexDateTv, data.getSex() + " " + data.getBirth());
        //客户手机号码
        holder.setText(R.id.phoneTv, data.getPhone());
        //客户身份证号码
        holder.setText(R.id.idCardTv, data.getIdentifyID());

        //客户地址数据
        String province = data.getProvince();
        String city = data.getCity();
        String district = data.getDistrict();
        String address = data.getAddress();
        // Starts empty, so a customer with no address parts shows blank text. With province "A",
        // city empty, district "C" and address "D", the result is "A\r\rC\nD". Province and city
        // are each followed by two carriage returns, the district has no separator, and the street
        // goes on a new line.
        String addr = "";
        if (!TextUtils.isEmpty(province))
            addr += province + "\r\r";
        if (!TextUtils.isEmpty(city))
            addr += city + "\r\r";
        if (!TextUtils.isEmpty(district))
            addr += district;
        if (!TextUtils.isEmpty(address))
            addr += "\n" + address;
        holder.setText(R.id.addressTv, addr);
    }
}
