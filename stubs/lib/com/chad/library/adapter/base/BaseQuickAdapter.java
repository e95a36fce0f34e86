/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library) BaseQuickAdapter:
 * binds each data row through convert(), shows the empty view while there is no data,
 * and the footer views after the rows.
 */
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    static final int EMPTY_VIEW = 0x555;
    static final int FOOTER_VIEW = 0x333;

    private final int layoutResId;
    private final List<T> data;
    private View emptyView;
    private LinearLayout footerLayout;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public T getItem(int position) {
        return data.get(position);
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        notifyDataSetChanged();
    }

    public int addFooterView(View footer) {
        if (footerLayout == null) {
            footerLayout = new LinearLayout(footer.getContext());
            footerLayout.setOrientation(LinearLayout.VERTICAL);
            footerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        footerLayout.addView(footer);
        notifyDataSetChanged();
        return footerLayout.getChildCount() - 1;
    }

    public LinearLayout getFooterLayout() {
        return footerLayout;
    }

    boolean isEmptyShown() {
        return data.isEmpty() && emptyView != null;
    }

    @Override
    public int getItemCount() {
        if (isEmptyShown()) {
            return 1;
        }
        boolean hasFooter = footerLayout != null && footerLayout.getChildCount() > 0;
        return data.size() + (hasFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isEmptyShown()) {
            return EMPTY_VIEW;
        }
        return position < data.size() ? 0 : FOOTER_VIEW;
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == EMPTY_VIEW) {
            view = detach(emptyView);
        } else if (viewType == FOOTER_VIEW) {
            view = detach(footerLayout);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        }
        // The app's adapters all use BaseViewHolder itself as K.
        return (K) new BaseViewHolder(view);
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() == 0) {
            convert(holder, data.get(position));
        }
    }
}
