// Stand-in for PullToRefreshScrollView of the project's copy of Android-PullToRefresh (chrisbanes, handmark).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pull to refresh around a CustomScrollView; the child given in layout XML becomes the scroll
 * view's content.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<CustomScrollView> {

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected CustomScrollView createRefreshableView(Context context) {
        return new CustomScrollView(context);
    }
}
