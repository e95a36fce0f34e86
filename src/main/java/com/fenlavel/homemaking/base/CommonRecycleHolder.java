/*
 * Wraps a RecyclerView item view and caches child lookups by id in a SparseArray, so findViewById
 * usually runs once per id for each holder. Every setter goes through findView and returns the
 * holder, so an adapter can chain calls such as setText(...).setImageURL(...). Image URLs load
 * through the ImageLoader singleton with ic_noimage placeholders and memory-only caching, unless
 * the caller passes its own options or a placeholder id.
 */
package com.fenlavel.homemaking.base;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlavel.homemaking.R;

/**
 * RecycleView 通用的ViewHolder
 */
public class CommonRecycleHolder extends RecyclerView.ViewHolder {

    /**
     * Maps a view id to the child found for it; an id missing from the item layout is stored as
     * null and searched again on the next call.
     */
    private SparseArray<View> mViews;
    //显示图片相关的配置信息
    private static DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.mipmap.ic_noimage)
            .showImageForEmptyUri(R.mipmap.ic_noimage)
            .showImageOnLoading(R.mipmap.ic_noimage)
            .cacheInMemory(true)//启用内存缓存
            .cacheOnDisk(false) //不启用磁盘缓存
            .considerExifParams(true)//考虑图片的EXIF参数
            .build();

    public CommonRecycleHolder(View itemView) {
        super(itemView);
        mViews = new SparseArray<>();
    }

    /**
     * Unchecked cast: the caller's target type decides T, so pairing an id with the wrong view
     * type throws ClassCastException at the caller's assignment.
     */
    public <T extends View> T findView(int ViewId) {
        View view = mViews.get(ViewId);
        if (view == null) {
            view = itemView.findViewById(ViewId);
            mViews.put(ViewId, view);
        }
        return (T) view;
    }

    public CommonRecycleHolder setText(int viewId, CharSequence text) {
        TextView tv = findView(viewId);
        tv.setText(text);
        return this;
    }

    /**
     * The int overload treats the value as a string resource id, not as a number to display.
     */
    public CommonRecycleHolder setText(int viewId, int text) {
        TextView tv = findView(viewId);
        tv.setText(text);
        return this;
    }

    public CommonRecycleHolder setImageResource(int viewId, int ImageId) {
        ImageView image = findView(viewId);
        image.setImageResource(ImageId);
        return this;
    }

    public CommonRecycleHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView image = findView(viewId);
        image.setImageBitmap(bitmap);
        return this;
    }

    /**
     * Uses the class's shared defaultOptions.
     */
    public CommonRecycleHolder setImageURL(int viewId, String ImageUrl) {
        ImageView imageView = findView(viewId);

        ImageLoader.getInstance().displayImage(ImageUrl, imageView, defaultOptions);

        return this;
    }

    public CommonRecycleHolder setImageURL(int viewId, String ImageUrl, DisplayImageOptions imageOptions) {
        ImageView imageView = findView(viewId);

        DisplayImageOptions options;
        // Null options fall back to the shared defaults.
        if (imageOptions == null) {
            options = defaultOptions;
        }else {
            options = imageOptions;
        }

        ImageLoader.getInstance().displayImage(ImageUrl, imageView, options);

        return this;
    }

    public CommonRecycleHolder setImageURL(int viewId, String ImageUrl, int failAndEmptyResId) {
        ImageView imageView = findView(viewId);

        DisplayImageOptions options;
        // -1 selects the defaults; any other id builds a new options object that uses it as the
        // loading, failure and empty-URI image.
        if (failAndEmptyResId != -1) {
            options = new DisplayImageOptions.Builder()
                    .showImageOnFail(failAndEmptyResId)
                    .showImageForEmptyUri(failAndEmptyResId)
                    .showImageOnLoading(failAndEmptyResId)
                    .cacheInMemory(true)//启用内存缓存
                    .cacheOnDisk(false) //不启用磁盘缓存
                    .considerExifParams(true)//考虑图片的EXIF参数
                    .build();
        } else {
            options = defaultOptions;
        }

        ImageLoader.getInstance().displayImage(ImageUrl, imageView, options);

        return this;
    }
}
