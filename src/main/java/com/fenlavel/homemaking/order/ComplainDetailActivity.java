/*
 * Shows the detail of one complaint work order, identified by the orderId Intent extra. onCreate
 * binds the views, sets up the toolbar and a grid of attachment thumbnails, then fetches the
 * detail asynchronously. refreshView fills the text fields, hides the handle button for a finished
 * status and loads the attachment list, which the grid and the full-screen image pager both read.
 * That list is shared state, so each reload clears it before fetching and the appended results do
 * not repeat. The two buttons open the tracking and handling screens with the same orderId.
 */
package com.fenlavel.homemaking.order;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.view.viewpager.RecyclingPagerAdapter;
import com.fenlavel.homemaking.EventBus.ComplainDataChangeBean;
import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.base.BaseActivity;
import com.fenlavel.homemaking.base.CommonRecyclerAdapter;
import com.fenlavel.homemaking.base.RetrofitCallback;
import com.fenlavel.homemaking.network.bean.complain.ComplainDetailBean;
import com.fenlavel.homemaking.network.service.OrderService;
import com.fenlavel.homemaking.order.adapter.ComplainDetailAttachAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 投诉工单详情页
 *
 * @see ComplainHandleActivity  处理
 * @see ComplainTrackActivity 跟进详情
 */

public class ComplainDetailActivity extends BaseActivity {

    @BindView(R.id.serTypeTv)
    TextView serTypeTv;
    @BindView(R.id.serStateTv)
    TextView serStateTv;
    @BindView(R.id.seriNumTv)
    TextView seriNumTv;
    @BindView(R.id.serTimeTv)
    TextView serTimeTv;
    @BindView(R.id.customerTv)
    TextView customerTv;
    @BindView(R.id.serAddrTv)
    TextView serAddrTv;
    @BindView(R.id.complainTimeTv)
    TextView complainTimeTv;
    @BindView(R.id.complainPersonTv)
    TextView complainPersonTv;
    @BindView(R.id.reasonTv)
    TextView reasonTv;
    @BindView(R.id.trackBtn)
    Button trackBtn;
    @BindView(R.id.handleBtn)
    Button handleBtn;
    @BindView(R.id.attachRecyclerV)
    RecyclerView attachRecyclerV;
    @BindView(R.id.noAttachTv)
    TextView noAttachTv;
    /**
     * Owned by the activity; the grid adapter and each full-screen pager adapter receive this same
     * instance, so refreshView's addAll and the clear calls decide what both display.
     */
    private ArrayList<ComplainDetailBean.ResultBodyBean.ComplainOrderDetilBean.FilesBean> attachDatas = new ArrayList<>();
    private ComplainDetailAttachAdapter attachAdapter;
    /**
     * Kept as a field so refreshView can change the column count once the data arrives.
     */
    private GridLayoutManager attachRecyclerManager;
    /**
     * Replaced from the Intent in initData; every request and both navigation buttons use it.
     */
    private String orderId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaindetail);
        // Binding must happen before initView, which touches the bound RecyclerView.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null when the extra is absent, so orderId can become null
            // here rather than staying empty.
            orderId = intent.getStringExtra("orderId");
        }
        // The waiting indicator is turned off again in onResponse.
        showWaiting(true);
        getOrderDetail(orderId);
    }

    private void initView() {
        initToolbar("工单详情");
        initNoNetView();
        initAttachRecyclerV();
    }

    private void initAttachRecyclerV() {
        attachRecyclerV.setFocusable(false);
        // Starts at three columns; refreshView may switch this to two once the file count is
        // known.
        attachRecyclerManager = new GridLayoutManager(mContext, 3) {
            @Override
            public boolean canScrollVertically() {
                //禁止recyclerView自动滚动
                return false;
            }
        };
        attachRecyclerV.setLayoutManager(attachRecyclerManager);

        attachAdapter = new ComplainDetailAttachAdapter(mContext, attachDatas);
        // A thumbnail tap opens the full-screen viewer at the same index, since the grid and the
        // pager read the same list.
        attachAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<ComplainDetailBean.ResultBodyBean.ComplainOrderDetilBean.FilesBean>() {
            @Override
            public void onItemClick(View v, ComplainDetailBean.ResultBodyBean.ComplainOrderDetilBean.FilesBean data, int position) {
                //显示大图
                showWideImage(position);
            }
        });
        attachRecyclerV.setAdapter(attachAdapter);
    }

    /**
     * 显示大图
     *
     * @param currentItem 当前显示位置
     */
    @SuppressLint("InflateParams")
    private void showWideImage(int currentItem) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        View contentView = getLayoutInflater().inflate(R.layout.dialog_showwideimage_multi_layout, null);
        ViewPager viewPager = contentView.findViewById(R.id.dialog_showwideimage_viewPager);
        final TextView imageIndicator = contentView.findViewById(R.id.dialog_showwideimage_imageIndicator);
        // The pager adapter reads attachDatas directly, so page i shows the same file as grid cell
        // i.
        ShowWideImagePagerAdapter adapter = new ShowWideImagePagerAdapter(mContext, attachDatas);
        viewPager.setAdapter(adapter);
        // A limit equal to the file count keeps every page alive once created; with 5 files, all 5
        // PhotoViews stay in memory while swiping.
        viewPager.setOffscreenPageLimit(attachDatas.size());
        viewPager.setCurrentItem(currentItem);
        // The indicator is 1-based: opening position 2 of 5 files shows "3/5", with its first
        // character drawn 1.3 times larger.
        Spannable span = new SpannableString((currentItem + 1) + "/" + attachDatas.size());
        span.setSpan(new RelativeSizeSpan(1.3f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//第一个字符放大1.3倍
        imageIndicator.setText(span);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Spannable span = new SpannableString((position + 1) + "/" + attachDatas.size());
                span.setSpan(new RelativeSizeSpan(1.3f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//第一个字符放大1.3倍
                imageIndicator.setText(span);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A single tap on any photo closes the dialog.
        adapter.setOnPhotoClickListener(new ShowWideImagePagerAdapter.OnPhotoClickListener() {
            @Override
            public void onSingleClick(View v, float x, float y) {
                dialog.dismiss();
            }
        });
        // The dialog is shown before its content and window are set, because an AlertDialog
        // installs its own layout when first shown and would replace content set earlier.
        dialog.show();
        Window win = dialog.getWindow();
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The background colour, zero decor padding and MATCH_PARENT size together make the viewer
        // fill the whole window.
        win.setBackgroundDrawableResource(R.color.app_text_black);
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
    }

    /**
     * 获取详情数据
     *
     * @param orderId 订单ID
     */
    private void getOrderDetail(String orderId) {
        // The token comes from the base class; the request runs asynchronously and the result
        // arrives later in the callback.
        Call<ComplainDetailBean> call = OrderService.getComplainDetail(userToken, orderId);
        call.enqueue(new RetrofitCallback<ComplainDetailBean>(mContext) {
            @Override
            public void onResponse(Call<ComplainDetailBean> call, ComplainDetailBean body) {
                // The spinner is hidden first so that it closes on both branches below.
                showWaiting(false);
                ComplainDetailBean.ResultBodyBean resultBody = body.getResultBody();
                String resultMsg = body.getResultMsg();
                // Without a result body, only the accompanying message is shown as a toast and the
                // views keep their previous content; a body without order detail is ignored.
                if (resultBody == null) {
                    showToast(resultMsg);
                } else {
                    ComplainDetailBean.ResultBodyBean.ComplainOrderDetilBean complainOrderDetil = resultBody.getComplainOrderDetil();
                    if (complainOrderDetil != null) {
                        refreshView(complainOrderDetil);
                    }
                }
            }
        });
    }

    private void refreshView(ComplainDetailBean.ResultBodyBean.ComplainOrderDetilBean detail) {
        serTypeTv.setText(detail.getServiceName());
        String status = detail.getType();
        serStateTv.setText(status);
        seriNumTv.setText(detail.getSerialnumber());
        serTimeTv.setText(detail.getServiceTime());
        customerTv.setText(detail.getCustomerName());
        serAddrTv.setText(detail.getServiceAddress());
        complainTimeTv.setText(detail.getCreateDate());
        complainPersonTv.setText(detail.getWaiterName());
        reasonTv.setText(detail.getReason());
        // The handle button is hidden only when the status text equals "已处理"; any other value
        // leaves it visible.
        handleBtn.setVisibility(status.equals("已处理") ? View.GONE : View.VISIBLE);
        List<ComplainDetailBean.ResultBodyBean.ComplainOrderDetilBean.FilesBean> files = detail.getFiles();
        if (files != null && files.size() > 0) {
            attachRecyclerV.setVisibility(View.VISIBLE);
            noAttachTv.setVisibility(View.GONE);
            // This appends rather than replaces, so any reload must clear attachDatas first, as
            // onComplainDataChange and the no-network case do.
            attachDatas.addAll(files);
            // The grid uses three columns when the count divides by three and two otherwise: 3 or
            // 6 files give full rows of three, while 4 or 5 files use two columns.
            if (attachDatas.size() % 3 == 0) {
                attachRecyclerManager.setSpanCount(3);
            } else {
                attachRecyclerManager.setSpanCount(2);
            }
            attachAdapter.notifyDataSetChanged();
        } else {
            attachRecyclerV.setVisibility(View.GONE);
            noAttachTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When a ComplainDataChangeBean event is delivered, the list is cleared and the detail
     * refetched so the page reflects the changed complaint.
     */
    @Subscribe
    public void onComplainDataChange(ComplainDataChangeBean bean) {
        attachDatas.clear();
        getOrderDetail(orderId);
    }


    /**
     * Both buttons forward the current orderId; the no-network case reloads the detail the same
     * way a data-change event does.
     */
    @OnClick({R.id.trackBtn, R.id.handleBtn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.trackBtn:
                Intent trackIntent = new Intent(mContext, ComplainTrackActivity.class);
                trackIntent.putExtra("orderId", orderId);
                startActivity(trackIntent);
                break;
            case R.id.handleBtn:
                Intent handleIntent = new Intent(mContext, ComplainHandleActivity.class);
                handleIntent.putExtra("orderId", orderId);
                startActivity(handleIntent);
                break;
            case R.id.layout_noNetView:
                attachDatas.clear();
                getOrderDetail(orderId);
                break;
        }
    }

    /**
     * Full-screen pager adapter that builds one zoomable PhotoView per attachment, loaded by its
     * file URL through the shared ImageLoader instance.
     */
    public static class ShowWideImagePagerAdapter extends RecyclingPagerAdapter {

        private Context context;
        private ArrayList<ComplainDetailBean.ResultBodyBean.ComplainOrderDetilBean.FilesBean> imageUrlList;
        private DisplayImageOptions options;
        private ImageLoader imageLoader;
        private OnPhotoClickListener onPhotoClickListener;

        public ShowWideImagePagerAdapter(Context context, ArrayList<ComplainDetailBean.ResultBodyBean.ComplainOrderDetilBean.FilesBean> imageUrlList) {
            this.context = context;
            // Keeps the caller's list reference, so getCount follows later changes to that list.
            this.imageUrlList = imageUrlList;
            // The placeholder is shown while loading, on failure and for an empty URL; images are
            // cached in memory only, loading waits 100 ms, and EXIF orientation is applied.
            options = new DisplayImageOptions.Builder()
                    .showImageOnFail(R.mipmap.ic_noimage)
                    .showImageOnLoading(R.mipmap.ic_noimage)
                    .showImageForEmptyUri(R.mipmap.ic_noimage)
                    .cacheInMemory(true)
                    .cacheOnDisk(false)
                    .delayBeforeLoading(100)
                    .considerExifParams(true)
                    .build();
            imageLoader = ImageLoader.getInstance();
        }

        @Override
        public int getCount() {
            return imageUrlList.size();
        }

        @Override
        public View getView(int position, View view, ViewGroup container) {
            // A new PhotoView is built for every position, and the recycled view argument is not
            // reused.
            PhotoView photoView = new PhotoView(context);
            imageLoader.displayImage(imageUrlList.get(position).getFileUrl(), photoView, options);
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    // Taps go to the listener set through setOnPhotoClickListener, which must be
                    // set before the first tap.
                    onPhotoClickListener.onSingleClick(view, x, y);
                }
            });
            return photoView;
        }

        public void setOnPhotoClickListener(OnPhotoClickListener onPhotoClickListener) {
            this.onPhotoClickListener = onPhotoClickListener;
        }

        public interface OnPhotoClickListener {
            void onSingleClick(View v, float x, float y);
        }
    }
}
