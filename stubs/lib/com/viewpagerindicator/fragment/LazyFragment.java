// Stand-in for the LazyFragment of the project's copy of the ViewPagerIndicator library (shizhefei).
package com.viewpagerindicator.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A fragment whose content is built only when it first becomes visible to the user (in a
 * ViewPager, when its page is selected). onCreateViewLazy runs once per instance; the content view
 * is kept if the fragment's view is destroyed and created again.
 */
public class LazyFragment extends Fragment {

    private LayoutInflater inflater;
    private FrameLayout layout;
    private Bundle savedInstanceState;
    private boolean isInit = false;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.savedInstanceState = savedInstanceState;
        if (layout == null) {
            layout = new FrameLayout(inflater.getContext());
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (layout.getParent() != null) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
        if (!isInit && getUserVisibleHint()) {
            isInit = true;
            onCreateViewLazy(savedInstanceState);
        }
        return layout;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !isInit && layout != null) {
            isInit = true;
            onCreateViewLazy(savedInstanceState);
            if (isResumed()) {
                onResumeLazy();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isInit) {
            onResumeLazy();
        }
    }

    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    protected void onResumeLazy() {
    }

    public void setContentView(int layoutResId) {
        layout.removeAllViews();
        layout.addView(inflater.inflate(layoutResId, layout, false));
    }

    public View findViewById(int id) {
        return layout == null ? null : layout.findViewById(id);
    }

    public Context getApplicationContext() {
        return getActivity().getApplicationContext();
    }
}
