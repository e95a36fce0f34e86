/*
 * Supplies banner pages to a recycling pager. Each page is a plain ImageView whose picture
 * Universal Image Loader fetches from the service base URL joined with the banner's image path.
 * With infinite looping on, the pager reports Integer.MAX_VALUE pages, and getPosition folds any
 * page index back into the list by modulo, so the banners repeat. An optional click listener
 * receives the tapped banner and its real list index, but only on pages bound after it was set.
 */
package com.fenlavel.homemaking.fpage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.view.viewpager.RecyclingPagerAdapter;
import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.network.bean.AdBean;
import com.fenlavel.homemaking.network.service.FpageService;

import java.util.List;

public class ImagePagerAdapter extends RecyclingPagerAdapter {
    private Context context;
    private List<AdBean.ResultBodyBean.BannerListBean> imageDataList;

    /**
     * Captured once in the constructor, so later additions to or removals from the list are not
     * reflected in the page count or the modulo.
     */
    private int size;
    private boolean isInfiniteLoop;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public ImagePagerAdapter(Context context, List<AdBean.ResultBodyBean.BannerListBean> imageDataList) {
        this.context = context;

        this.imageDataList = imageDataList;
        size = imageDataList.size();
        isInfiniteLoop = false;
        // The same placeholder image shows while loading, on failure and for an empty URI. Images
        // are cached in memory but not on disk, and loading starts after a 100 ms delay.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_noimage)
                .showImageOnFail(R.mipmap.ic_noimage)
                .showImageForEmptyUri(R.mipmap.ic_noimage)
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .delayBeforeLoading(100)
                .considerExifParams(true)
                .build();

        imageLoader = ImageLoader.getInstance();
    }

    /**
     * An empty list yields zero pages even when looping, which also keeps getPosition from taking
     * a modulo by zero.
     */
    @Override
    public int getCount() {
        // Infinite loop
        return size == 0 ? 0 : (isInfiniteLoop ? Integer.MAX_VALUE : size);
    }

    /**
     * get really position
     *
     * @param position 传过来的position，一般为当前的position，那么就要判断是哪张图片要显示，那个给针对性处理
     */
    private int getPosition(int position) {
        // Zero size maps any position to 0. When looping with size 3, position 7 becomes 7 % 3 =
        // 1. Without looping, the position is returned unchanged.
        if (size == 0) {
            position = 0;
        } else if (isInfiniteLoop) {
            position = position % size;
        }
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        ViewHolder holder;
        // A new view gets a holder stored in its tag; a recycled view reuses the holder from its
        // tag instead of creating another ImageView.
        if (view == null) {
            holder = new ViewHolder();
            //设置viewpage要展示图片的imageView
            view = holder.imageView = new ImageView(context);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final AdBean.ResultBodyBean.BannerListBean data = imageDataList.get(getPosition(position));
        // A final copy of the raw pager position for the anonymous listener; the click handler
        // reapplies getPosition so it reports the list index, not the pager index.
        final int finalPosition = position;
        imageLoader.displayImage(FpageService.BASE_URL + data.getImage(), holder.imageView, options);

        // The listener is set on each bind, so a recycled view reports the banner it currently
        // shows.
        if (adClickListener != null) {
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adClickListener.onAdClick(data, getPosition(finalPosition));
                }
            });
        }

        return view;
    }

    private static class ViewHolder {
        ImageView imageView;
    }

    /**
     * @return the isInfiniteLoop
     */
    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    /**
     * @param isInfiniteLoop the isInfiniteLoop to set
     */
    public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }


    /**
     * Null until setAdClickListener is called; getView checks it before attaching a click handler.
     */
    private AdClickListener adClickListener;

    public interface AdClickListener {
        void onAdClick(AdBean.ResultBodyBean.BannerListBean data, int position);
    }

    public void setAdClickListener(AdClickListener adClickListener) {
        this.adClickListener = adClickListener;
    }
}
