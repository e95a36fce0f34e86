/*
 * Runs the first-launch walkthrough as a full-screen AppIntro pager of five image slides, each a
 * SampleSlide fragment built from one drawable id. Pressing done and pressing skip both go through
 * loadMainActivity. That method sets the "isFirst" flag to false in the "first_launch" preferences
 * that LaunchActivity reads, then moves on to ServiceSelectActivity, so later launches skip the
 * guide.
 */
package com.fenlavel.homemaking.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.github.paolorotolo.appintro.AppIntro;
import com.fenlavel.homemaking.R;

public class GuideActivity extends AppIntro {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before a content view is set, and that happens inside
        // super.onCreate, so this call has to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        addSlide(SampleSlide.newInstance(R.mipmap.bg_guide_1));
        addSlide(SampleSlide.newInstance(R.mipmap.bg_guide_2));
        addSlide(SampleSlide.newInstance(R.mipmap.bg_guide_3));
        addSlide(SampleSlide.newInstance(R.mipmap.bg_guide_4));
        addSlide(SampleSlide.newInstance(R.mipmap.bg_guide_5));
        setSkipText("跳过");
        setDoneText("开始体验");
    }

    private void loadMainActivity() {
        // apply writes the flag in the background. finish removes the guide from the back stack so
        // Back cannot return to it.
        SharedPreferences.Editor editor = getSharedPreferences("first_launch", MODE_PRIVATE).edit();
        editor.putBoolean("isFirst", false).apply();
        startActivity(new Intent(this, ServiceSelectActivity.class));
        finish();
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        loadMainActivity();
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        loadMainActivity();
    }

    /**
     * A slide showing a single background image.
     */
    public static class SampleSlide extends Fragment {
        private static final String ARG_IMAGE_RES_ID = "imageResId";

        private int imageId;
        public SampleSlide() {
        }

        /**
         * The image id travels in the arguments bundle rather than a constructor parameter, so it
         * survives the framework recreating the fragment through the empty public constructor.
         */
        public static SampleSlide newInstance(int imgResID) {
            SampleSlide sampleSlide = new SampleSlide();
            Bundle args = new Bundle();
            args.putInt(ARG_IMAGE_RES_ID, imgResID);
            sampleSlide.setArguments(args);
            return sampleSlide;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if(getArguments() != null && getArguments().containsKey(ARG_IMAGE_RES_ID)) {
                imageId = getArguments().getInt(ARG_IMAGE_RES_ID);
            }
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater,
                                 @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            LinearLayout layout=new LinearLayout(getActivity());
            // If no id arrived, imageId stays 0, and passing 0 to setBackgroundResource removes
            // the background, leaving a blank slide.
            layout.setBackgroundResource(imageId);
            return layout;
        }
    }

}
