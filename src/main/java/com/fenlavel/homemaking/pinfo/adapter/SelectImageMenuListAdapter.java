/*
 * Shows a list of strings as menu rows in menu_list_item. The last row gets a background with
 * rounded corners, and every other row gets a plain one.
 */
package com.fenlavel.homemaking.pinfo.adapter;

import android.content.Context;
import android.widget.TextView;

import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.base.CommonAdapter;
import com.fenlavel.homemaking.base.CommonViewHolder;

import java.util.ArrayList;

public class SelectImageMenuListAdapter extends CommonAdapter<String> {
    public SelectImageMenuListAdapter(Context context, ArrayList<String> dataList) {
        super(context, dataList, R.layout.menu_list_item);
    }

    @Override
    public void convert(CommonViewHolder viewHolder, String data) {
        TextView textView = ((TextView) viewHolder.getView(R.id.menu_listitem_textView));
        textView.setText(data);
        // 最后一项使用带圆角的背景
        if (viewHolder.getPosition() == getCount() - 1) {
            textView.setBackgroundResource(R.drawable.menubtn_selector);
        } else {
            textView.setBackgroundResource(R.drawable.menubtn_nocorner_selector);
        }
    }
}
