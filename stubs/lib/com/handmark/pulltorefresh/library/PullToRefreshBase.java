// Stand-in for PullToRefreshBase of the project's copy of Android-PullToRefresh (chrisbanes, handmark).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A column of a header label, the refreshable view and a footer label. Pulling down while the
 * view is at its top (or up while at its bottom) shows the header (footer) label; released far
 * enough, it refreshes from that side and calls the refresh listener, until onRefreshComplete.
 * The Mode says which sides may be pulled. Children given in layout XML go into the refreshable
 * view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private T refreshableView;
    private FrameLayout refreshableViewWrapper;
    private LoadingLayout headerLayout;
    private LoadingLayout footerLayout;
    private Mode mode = Mode.PULL_FROM_START;
    private boolean refreshing = false;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    private int touchSlop;
    private float releaseDistance;
    private float initialMotionY;
    private Mode pullDirection;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Finger travel needed to refresh is a fixed 64 dp here, e.g. 128 px at density 2; the
        // library instead divides the pull by a friction of 2 and compares it with the header's
        // height.
        releaseDistance = 64 * getResources().getDisplayMetrics().density;

        refreshableView = createRefreshableView(context);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The labels are TextViews, GONE until needed, that push the content aside when shown; the
        // library's header and footer sit off-screen and slide in with the finger.
        headerLayout = new LoadingLayout(context, "Pull to refresh", "Release to refresh", "Refreshing...");
        footerLayout = new LoadingLayout(context, "Pull to load more", "Release to load more", "Loading...");
        super.addView(headerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(refreshableViewWrapper, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
        super.addView(footerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context);

    /**
     * A refreshable view that is not a ViewGroup fails here with ClassCastException, where the
     * library throws UnsupportedOperationException.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) refreshableView).addView(child, index, params);
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return refreshableViewWrapper;
    }

    /**
     * A null mode fails, as in the library, whose updateUIForMode reads the new mode at once.
     */
    public void setMode(Mode mode) {
        if (mode == null) {
            throw new NullPointerException("mode");
        }
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    /**
     * The labels of the header (includeStart) and/or of the footer (includeEnd).
     */
    public ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence pullLabel) {
                if (includeStart) headerLayout.pullLabel = pullLabel;
                if (includeEnd) footerLayout.pullLabel = pullLabel;
            }

            @Override
            public void setReleaseLabel(CharSequence releaseLabel) {
                if (includeStart) headerLayout.releaseLabel = releaseLabel;
                if (includeEnd) footerLayout.releaseLabel = releaseLabel;
            }

            @Override
            public void setRefreshingLabel(CharSequence refreshingLabel) {
                if (includeStart) headerLayout.refreshingLabel = refreshingLabel;
                if (includeEnd) footerLayout.refreshingLabel = refreshingLabel;
            }
        };
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * A pull from one side (PULL_FROM_START: down, PULL_FROM_END: up) released far enough: it
     * refreshes from that side if the mode allows it and no refresh is running.
     */
    public void pullToRefresh(Mode direction) {
        if (!refreshing && (mode == direction || mode == Mode.BOTH)
                && (direction == Mode.PULL_FROM_START || direction == Mode.PULL_FROM_END)) {
            startRefreshing(direction);
        }
    }

    /**
     * The labels vanish at once here; the library scrolls the header or footer back out of view.
     */
    public void onRefreshComplete() {
        refreshing = false;
        headerLayout.setVisibility(GONE);
        footerLayout.setVisibility(GONE);
    }

    private void startRefreshing(Mode direction) {
        refreshing = true;
        LoadingLayout layout = direction == Mode.PULL_FROM_END ? footerLayout : headerLayout;
        layout.show(layout.refreshingLabel);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (direction == Mode.PULL_FROM_END) {
                onRefreshListener2.onPullUpToRefresh(this);
            } else {
                onRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return trackPull(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        trackPull(event);
        return true;
    }

    /**
     * Follows a gesture; returns true while it is a pull, so the events stay here.
     */
    private boolean trackPull(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialMotionY = event.getY();
                pullDirection = null;
                break;
            case MotionEvent.ACTION_MOVE:
                float distance = event.getY() - initialMotionY;
                if (pullDirection == null && !refreshing) {
                    // Only vertical travel counts here; the library also needs it to exceed the
                    // horizontal travel, so a diagonal drag there starts no pull.
                    if (distance > touchSlop && (mode == Mode.PULL_FROM_START || mode == Mode.BOTH)
                            && !refreshableView.canScrollVertically(-1)) {
                        pullDirection = Mode.PULL_FROM_START;
                    } else if (-distance > touchSlop && (mode == Mode.PULL_FROM_END || mode == Mode.BOTH)
                            && !refreshableView.canScrollVertically(1)) {
                        pullDirection = Mode.PULL_FROM_END;
                    }
                }
                if (pullDirection != null) {
                    LoadingLayout layout = pullDirection == Mode.PULL_FROM_END ? footerLayout : headerLayout;
                    layout.show(Math.abs(distance) >= releaseDistance ? layout.releaseLabel : layout.pullLabel);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pullDirection != null) {
                    Mode direction = pullDirection;
                    pullDirection = null;
                    (direction == Mode.PULL_FROM_END ? footerLayout : headerLayout).setVisibility(GONE);
                    if (event.getActionMasked() == MotionEvent.ACTION_UP
                            && Math.abs(event.getY() - initialMotionY) >= releaseDistance) {
                        pullToRefresh(direction);
                    }
                    return true;
                }
                break;
        }
        return pullDirection != null;
    }

    /**
     * A one-line label above or below the refreshable view, hidden unless pulled or refreshing.
     */
    private static class LoadingLayout extends TextView {

        private CharSequence pullLabel;
        private CharSequence releaseLabel;
        private CharSequence refreshingLabel;

        LoadingLayout(Context context, CharSequence pullLabel, CharSequence releaseLabel, CharSequence refreshingLabel) {
            super(context);
            this.pullLabel = pullLabel;
            this.releaseLabel = releaseLabel;
            this.refreshingLabel = refreshingLabel;
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            setPadding(0, padding, 0, padding);
            setGravity(Gravity.CENTER);
            setVisibility(GONE);
        }

        void show(CharSequence label) {
            setText(label);
            setVisibility(VISIBLE);
        }
    }
}
