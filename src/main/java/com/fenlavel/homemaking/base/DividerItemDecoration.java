package com.fenlavel.homemaking.base;

import android.content.Context;

/**
 * RecyclerView 的分割线 (orientation: 0 水平, 1 垂直), 使用主题的 listDivider
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
