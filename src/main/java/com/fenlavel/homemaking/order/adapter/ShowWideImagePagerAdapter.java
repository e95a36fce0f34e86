/*
 * Pages through a list of image URLs as zoomable photo views, loading each image with the shared
 * Universal Image Loader instance. Each image is cached in memory only, with a placeholder shown
 * while loading, on failure and for an empty URI. A single tap on any photo is forwarded, with its
 * coordinates, to the listener set through setOnPhotoClickListener.
 */
package com.fenlavel.homemaking.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.view.viewpager.RecyclingPagerAdapter;
import com.fenlavel.homemaking.R;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ShowWideImagePagerAdapter extends RecyclingPagerAdapter {

    private Context context;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private ArrayList<String> imageUrlList;

    private OnPhotoClickListener onPhotoClickListener;

    public ShowWideImagePagerAdapter(Context context, ArrayList<String> imageUrlList) {
        this.context = context;
        this.imageUrlList = imageUrlList;
        // These options are built once and reused for every page: memory cache on, disk cache off,
        // a 100 ms delay before loading, and EXIF orientation applied.
        options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.mipmap.ic_noimage)
                .showImageOnLoading(R.mipmap.ic_noimage)
                .showImageForEmptyUri(R.mipmap.ic_noimage)
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .delayBeforeLoading(100)
                .considerExifParams(true).build();
        imageLoader=ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        // The page count reads the list passed in at construction, so the adapter sees later
        // changes to that same list object.
        return imageUrlList.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        // A new PhotoView is built for every page instead of reusing the view passed in.
        view = new PhotoView(context);
        imageLoader.displayImage(imageUrlList.get(position),(PhotoView)view,options);
        ((PhotoView)view).setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // setOnPhotoClickListener must be called before any tap reaches this line, since
                // the listener is invoked with no null check.
                onPhotoClickListener.onSingleClick(view,x,y);
            }
        });
        return view;
    }

    public void setOnPhotoClickListener(OnPhotoClickListener onPhotoClickListener) {
        this.onPhotoClickListener = onPhotoClickListener;
    }

    public interface OnPhotoClickListener{
        void onSingleClick(View view, float x, float y);
    }
}
