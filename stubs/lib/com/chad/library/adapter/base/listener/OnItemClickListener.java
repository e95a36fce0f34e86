/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library) listener.OnItemClickListener:
 * a RecyclerView touch listener that reports a tap on a data row (not on the empty or footer view).
 */
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {

    private View downChild;
    private float downX, downY;

    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downChild = recyclerView.findChildViewUnder(event.getX(), event.getY());
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
                View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
                boolean tap = child != null && child == downChild
                        && Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop;
                downChild = null;
                if (tap && recyclerView.getAdapter() instanceof BaseQuickAdapter) {
                    BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();
                    int position = recyclerView.getChildAdapterPosition(child);
                    if (position != RecyclerView.NO_POSITION && adapter.getItemViewType(position) == 0) {
                        onSimpleItemClick(adapter, child, position);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                downChild = null;
                break;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
