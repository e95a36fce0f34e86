/*
 * Row holder for ListView adapters. get either inflates a new row and stores the holder in that
 * row's tag, or takes the holder back from a recycled row's tag; in both cases it records the
 * current position. getView caches child views by id, and the setters use it to fill text or load
 * an image, returning the holder so calls can be chained.
 */
package com.fenlavel.homemaking.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * ListView 通用的ViewHolder, 保存在行视图的tag中, 随行视图复用
 */
public class CommonViewHolder {

    /**
     * Keyed by view id. A lookup that finds nothing stores null, which counts as missing, so the
     * search is repeated on the next call.
     */
    private SparseArray<View> mViews = new SparseArray<>();
    private View mConvertView;
    private int mPosition;

    private CommonViewHolder(Context context, ViewGroup parent, int layoutId) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    public static CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        CommonViewHolder holder;
        if (convertView == null) {
            holder = new CommonViewHolder(context, parent, layoutId);
        } else {
            // The cast works only for rows made by this class, since it assumes the tag is a
            // CommonViewHolder.
            holder = (CommonViewHolder) convertView.getTag();
        }
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * 当前绑定的行号
     */
    public int getPosition() {
        return mPosition;
    }

    public View getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    public CommonViewHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public CommonViewHolder setImageURL(int viewId, String imageUrl, int failAndEmptyResId) {
        // The same resource shows while loading, for a null or empty URL, and on failure; images
        // are cached in memory only.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnFail(failAndEmptyResId)
                .showImageForEmptyUri(failAndEmptyResId)
                .showImageOnLoading(failAndEmptyResId)
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .build();
        ImageLoader.getInstance().displayImage(imageUrl, (ImageView) getView(viewId), options);
        return this;
    }
}
