/*
 * Generic RecyclerView adapter. A subclass supplies convert to fill each row. This class inflates
 * the same layout for every row, returns 0 rows for a null list, and turns row clicks into calls
 * on an optional listener with the item and its position. The listener can be set or replaced at
 * any time, because each click reads the field when the click happens.
 */
package com.fenlavel.homemaking.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView 通用的Adapter: 子类只需实现 convert
 */
public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter<CommonRecycleHolder> {

    protected Context mContext;
    protected List<T> mDatas;
    protected int layoutId;
    private OnItemClickListener<T> onItemClickListener;

    public CommonRecyclerAdapter(Context context, List<T> datas, int layoutId) {
        this.mContext = context;
        this.mDatas = datas;
        this.layoutId = layoutId;
    }

    public abstract void convert(CommonRecycleHolder holder, T data, int position);

    @Override
    public CommonRecycleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        final CommonRecycleHolder holder = new CommonRecycleHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind time, so rows
                // that moved after binding still report their current item. NO_POSITION, for a row
                // being removed or not yet laid out, is ignored.
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, mDatas.get(position), position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(CommonRecycleHolder holder, int position) {
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, T data, int position);
    }
}
