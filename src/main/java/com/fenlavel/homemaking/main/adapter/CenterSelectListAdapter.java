/*
 * RecyclerView adapter for a mixed list. String entries render as section titles and center beans
 * as checkable rows. getItemViewType picks the layout by the entry's type, and onCreateViewHolder
 * inflates it. onBindViewHolder marks the row at the location province and checks the row whose
 * area equals selectedName. Row clicks are passed to the listener together with the bean, so the
 * activity can update selectedName and refresh the list.
 */
package com.fenlavel.homemaking.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.base.CommonRecycleHolder;
import com.fenlavel.homemaking.network.bean.CenterListBean;

import java.util.ArrayList;

public class CenterSelectListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private OnItemClickListener onItemClickListener = null;
    private OnItemLongClickListener onItemLongClickListener = null;

    private ArrayList<Object>  datas;
    /**
     * Both strings are compared with each center's area using equals, so they must be non-null.
     * The activity passes an empty string before the location is known.
     */
    private String locationProvice;
    private String selectedName;

    public CenterSelectListAdapter(Context context, ArrayList<Object> dataSet, String locationProvince){
        this.mContext = context;
        this.datas = dataSet;
        this.locationProvice = locationProvince;
        // Selection starts at the location province, so the recommended row is checked first.
        selectedName = locationProvince;
    }

    public void setSelectedName(String selectedName) {
        this.selectedName = selectedName;
    }

    public void setLocationProvice(String locationProvice) {
        this.locationProvice = locationProvice;
        // Also resets the selection, replacing any row the user tapped earlier.
        this.selectedName = locationProvice;
    }

    /**
     * Ordinals serve as view-type ints: 0 for titles, 1 for center rows.
     */
    public enum ITEM_TYPE {
        ITEM_TYPE_TITLE, //标题
        ITEM_TYPE_CONTENT //正文
    }



    /**
     * 绑定布局
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == ITEM_TYPE.ITEM_TYPE_TITLE.ordinal()) {
            View titleView = inflater.inflate(R.layout.centerselect_listitem_title, parent, false);
            return new TitleViewHolder(titleView);
        } else {
            View contentView = inflater.inflate(R.layout.centerselect_listitem_content, parent, false);

            return new ContentViewHolder(contentView);
        }
    }

    /**
     * 绑定数据
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Object data = datas.get(position);
        // The holder class matches getItemViewType, so the cast of data to String or bean agrees
        // with the entry.
        if (holder instanceof  TitleViewHolder) {
            ((TitleViewHolder) holder).setText(R.id.titleTv, (String) data);
        }else if (holder instanceof  ContentViewHolder) {
            final CenterListBean.DataBean center = (CenterListBean.DataBean)data;
            TextView contentTv = ((ContentViewHolder) holder).findView(R.id.cityselect_listitem_textV);
            CheckBox checkB = ((ContentViewHolder) holder).findView(R.id.cityselect_listitem_checkB);
            if (locationProvice.equals(center.getArea())) {
                contentTv.setText(center.getArea() + "(当前所在位置)");
            }else {
                contentTv.setText(center.getArea());
            }
            // Set on every bind because recycled holders keep the previous row's checked state.
            checkB.setChecked(selectedName.equals(center.getArea()));

            // A row bound before a click listener is set gets no click handler.
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getLayoutPosition gives the row's current position at click time, not
                        // the position from when it was bound.
                        onItemClickListener.onItemClick(holder.itemView, center, holder.getLayoutPosition());
                    }
                });
            }

        }

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object o = datas.get(position);
        return o instanceof String ? ITEM_TYPE.ITEM_TYPE_TITLE.ordinal() : ITEM_TYPE.ITEM_TYPE_CONTENT.ordinal();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, CenterListBean.DataBean data, int position);
    }
    public interface OnItemLongClickListener {
        void onItemLongClick(View view, CenterListBean.DataBean data, int position);
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    private static class TitleViewHolder extends CommonRecycleHolder {
        TitleViewHolder(View itemView) {
            super(itemView);
        }
    }
    private static class ContentViewHolder extends CommonRecycleHolder {
        ContentViewHolder(View itemView) {
            super(itemView);
        }
    }


}
