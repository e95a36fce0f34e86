/*
 * Extends the quick-adapter BaseViewHolder with image setters. Each setter finds the ImageView
 * through getView and returns this, so calls can be chained. URL setters load through the
 * ImageLoader singleton with ic_noimage placeholders and memory-only caching by default, and
 * callers can pass their own options or a single placeholder id instead. setImageUri does not use
 * the loader and sets the URI on the view directly.
 */
package com.fenlavel.homemaking.base;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlavel.homemaking.R;

/**
 * 包含ImageLoader显示图片的快速ViewHolder
 */
public class ImageLoaderQuickViewHolder extends BaseViewHolder {

    //显示图片相关的配置信息
    private static DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.mipmap.ic_noimage)
            .showImageForEmptyUri(R.mipmap.ic_noimage)
            .showImageOnLoading(R.mipmap.ic_noimage)
            .cacheInMemory(true)//启用内存缓存
            .cacheOnDisk(false) //不启用磁盘缓存
            .considerExifParams(true)//考虑图片的EXIF参数
            .build();

    public ImageLoaderQuickViewHolder(View view) {
        super(view);
    }

    /**
     * 设置ImageView的显示图片的源
     *
     * @param viewId 要显示的id
     * @param uri    要显示的uri
     */
    public ImageLoaderQuickViewHolder setImageUri(int viewId, Uri uri) {
        ImageView imageView = getView(viewId);
        // The view decodes the URI itself on the calling thread, with no placeholder or caching
        // from ImageLoader.
        imageView.setImageURI(uri);
        return this;
    }

    /**
     * 设置ImageView的显示图片的源
     *
     * @param viewId   要显示的id
     * @param imageUrl 要显示的图片地址
     */
    public ImageLoaderQuickViewHolder setImageURL(int viewId, String imageUrl) {
        ImageView imageView = getView(viewId);

        // Loads asynchronously; ic_noimage shows while loading and when the download fails.
        ImageLoader.getInstance().displayImage(imageUrl, imageView, defaultOptions);

        return this;
    }

    /**
     * 设置ImageView的显示图片的源
     *
     * @param viewId        要显示的id
     * @param schemeImageUrl 要显示的图片地址
     * @param imageOptions   图片显示的配置
     */
    public ImageLoaderQuickViewHolder setImageURL(int viewId, String schemeImageUrl, DisplayImageOptions imageOptions) {
        ImageView imageView = getView(viewId);

        DisplayImageOptions options;
        // Null options fall back to the shared defaults.
        if (imageOptions == null) {
            options = defaultOptions;
        } else {
            options = imageOptions;
        }

        ImageLoader.getInstance().displayImage(schemeImageUrl, imageView, options);

        return this;
    }

    /**
     * 设置ImageView的显示图片的源
     *
     * @param viewId             要显示的id
     * @param schemeImageUrl     要显示的图片地址
     * @param failAndEmptyResId 默认显示的图片
     */
    public ImageLoaderQuickViewHolder setImageURL(int viewId, String schemeImageUrl, int failAndEmptyResId) {
        ImageView imageView = getView(viewId);

        DisplayImageOptions options;
        // -1 selects the defaults; any other value, 0 included, becomes the loading, failure and
        // empty-URI image in a newly built options object.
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

        ImageLoader.getInstance().displayImage(schemeImageUrl, imageView, options);

        return this;
    }
}
