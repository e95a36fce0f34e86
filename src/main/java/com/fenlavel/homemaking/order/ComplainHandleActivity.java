/*
 * Moves a complaint order to its next step. It loads the possible next flows for the order id from
 * the intent, then the handlers for the chosen flow, collects a required remark and optional
 * photos, and posts them as one multipart request. The flow and handler lists come from two
 * chained requests. Each is wrapped in a SpinAdapter that keeps the response beans by index, so a
 * spinner's selected index maps back to a bean. Photos live in attachDatas, whose last entry is
 * kept as an add-photo tile: picking inserts before it, and the upload and the viewer both drop
 * it. After the save request reaches onResponse, the screen posts ComplainDataChangeBean on
 * EventBus and finishes.
 */
package com.fenlavel.homemaking.order;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.baoyz.actionsheet.ActionSheet;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.jaredrummler.materialspinner.MaterialSpinnerAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.view.viewpager.RecyclingPagerAdapter;
import com.fenlavel.homemaking.EventBus.ComplainDataChangeBean;
import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.base.BaseActivity;
import com.fenlavel.homemaking.base.CommonRecyclerAdapter;
import com.fenlavel.homemaking.base.RetrofitCallback;
import com.fenlavel.homemaking.network.bean.BaseBean;
import com.fenlavel.homemaking.network.bean.complain.ComplainDealManBean;
import com.fenlavel.homemaking.network.bean.complain.ComplainNexFlowBean;
import com.fenlavel.homemaking.network.service.OrderService;
import com.fenlavel.homemaking.order.adapter.ComplainHandleAttachAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 处理投诉
 */
public class ComplainHandleActivity extends BaseActivity {


    /**
     * Shows the next flow nodes by name; its selected index is read back through
     * processSpinAdapter.
     */
    @BindView(R.id.handleProcessSpin)
    MaterialSpinner handleProcessSpin;
    /**
     * Shows the handlers for the selected flow; it is cleared and reloaded whenever a flow is
     * picked.
     */
    @BindView(R.id.handlePersonSpin)
    MaterialSpinner handlePersonSpin;
    @BindView(R.id.remarkEd)
    EditText remarkEd;
    @BindView(R.id.attachRecyclerV)
    RecyclerView attachRecyclerV;
    @BindView(R.id.commitBtn)
    Button commitBtn;
    /**
     * Null until getNextProcess receives a non-empty flow list; holds the NextFlowsBean objects in
     * spinner order.
     */
    private SpinAdapter processSpinAdapter;

    /**
     * Selected photos followed by one HandleAttachInfoBean add tile, which initAttachRecyclerV
     * adds. The same list object is handed to attachAdapter, so every change here is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<PhotoInfo> attachDatas = new ArrayList<>();
    private ComplainHandleAttachAdapter attachAdapter;

    /**
     * Filled from the intent extra "orderId"; getStringExtra returns null when that extra is
     * absent, which replaces this empty default.
     */
    private String orderId = "";
    /**
     * Null until a handler list arrives for the current flow, and reset to null on every flow
     * change; commitDo treats null as no handler chosen.
     */
    private SpinAdapter handlePersonSpinAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complainhandle);
        // Binding must come before initView, which uses the bound spinners and RecyclerView.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    /**
     * 参数传递过来
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            orderId = intent.getStringExtra("orderId");
        }
        // The waiting view stays up until the flow request answers; getNextProcess hides it in its
        // callback.
        showWaiting(true);
        getNextProcess(orderId);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        initToolbar("处理投诉");
        initNoNetView();
        initAttachRecyclerV();
        // The position indexes processSpinAdapter in the same order as the names the spinner
        // shows.
        handleProcessSpin.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                ComplainNexFlowBean.ResultBodyBean.NextFlowsBean nextProcess
                        = (ComplainNexFlowBean.ResultBodyBean.NextFlowsBean) processSpinAdapter.getItemBean
                        (position);
                // Choosing another flow drops the last flow's handlers and reloads the list for
                // that flow's node.
                handlePersonSpinAdapter = null;
                handlePersonSpin.setText("");
                getDealMan(orderId, nextProcess.getId());
            }
        });
    }

    /**
     * 获取下一处理流程
     */
    private void getNextProcess(String orderId) {
        // The reply lists the flow nodes this order can move to next.
        Call<ComplainNexFlowBean> call = OrderService.getComplainNextFlow(userToken, orderId);
        call.enqueue(new RetrofitCallback<ComplainNexFlowBean>(mContext) {

            @Override
            public void onResponse(Call<ComplainNexFlowBean> call, ComplainNexFlowBean body) {

                // Hidden before the body is checked, so a failed or empty result still clears the
                // wait.
                showWaiting(false);
                ComplainNexFlowBean.ResultBodyBean resultBody = body.getResultBody();
                String resultMsg = body.getResultMsg();
                // A null result body means the request failed; the server's message is shown
                // instead.
                if (resultBody == null) {
                    showToast(resultMsg);
                } else {
                    List<ComplainNexFlowBean.ResultBodyBean.NextFlowsBean> nextFlows = resultBody.getNextFlows();
                    // With no flows, both spinners stay empty and commitDo stops at the
                    // choose-flow message.
                    if (nextFlows != null && nextFlows.size() > 0) {
                        ArrayList<String> names = new ArrayList<>();
                        for (ComplainNexFlowBean.ResultBodyBean.NextFlowsBean bean : nextFlows) {
                            names.add(bean.getFlowNodeName());
                        }
                        // Names and beans come from the same list, so spinner index i maps to
                        // nextFlows.get(i).
                        processSpinAdapter = new SpinAdapter(mContext, names, nextFlows);
                        processSpinAdapter.setTextColor(Color.parseColor("#333333"));
                        handleProcessSpin.setAdapter(processSpinAdapter);
                         /*---获取下一流程的处理人---*/
                        getDealMan(orderId, nextFlows.get(0).getId());
                    }
                }
            }
        });
    }

    /**
     * 获取下一流程的处理人
     */
    private void getDealMan(String orderId, String nodeId) {
        // Handlers depend on both the flow node and the order.
        Call<ComplainDealManBean> call = OrderService.getComplainDealMan(userToken, nodeId, orderId);
        call.enqueue(new RetrofitCallback<ComplainDealManBean>(mContext) {

            @Override
            public void onResponse(Call<ComplainDealManBean> call, ComplainDealManBean body) {
                // Unlike getNextProcess, this callback leaves the waiting view alone; the first
                // handler load starts after that view is hidden.
                ComplainDealManBean.ResultBodyBean resultBody = body.getResultBody();
                String resultMsg = body.getResultMsg();
                if (resultBody == null) {
                    showToast(resultMsg);
                } else {
                    List<ComplainDealManBean.ResultBodyBean.DealMansBean> dealMans = resultBody.getDealMans();
                    // An empty list leaves handlePersonSpinAdapter null, so commit is blocked with
                    // the choose-handler message.
                    if (dealMans != null && dealMans.size() > 0) {
                        ArrayList<String> names = new ArrayList<>();
                        for (ComplainDealManBean.ResultBodyBean.DealMansBean bean : dealMans) {
                            names.add(bean.getAdmin_name());
                        }
                        // Same parallel layout of names and beans as the flow spinner.
                        handlePersonSpinAdapter = new SpinAdapter(mContext, names, dealMans);
                        handlePersonSpinAdapter.setTextColor(Color.parseColor("#333333"));
                        handlePersonSpin.setAdapter(handlePersonSpinAdapter);
                    }
                }
            }
        });
    }

    /**
     * 提交处理投诉
     */
    private void commitDo() {
        ComplainNexFlowBean.ResultBodyBean.NextFlowsBean nextProcess = null;
        // Both spinners stay empty until their requests return. Checking the items, or the handler
        // adapter of the chosen flow, first keeps the adapters from being read while still null.
        if (handleProcessSpin.getItems() != null && handleProcessSpin.getItems().size() > 0) {
            nextProcess = (ComplainNexFlowBean.ResultBodyBean.NextFlowsBean) processSpinAdapter.getItemBean
                    (handleProcessSpin.getSelectedIndex());
        }
        ComplainDealManBean.ResultBodyBean.DealMansBean handlePerson = null;
        if (handlePersonSpinAdapter != null) {
            handlePerson = (ComplainDealManBean.ResultBodyBean.DealMansBean) handlePersonSpinAdapter.getItemBean
                    (handlePersonSpin.getSelectedIndex());
        }
        // The remark is required, but TextUtils.isEmpty rejects only null or zero length, so a
        // remark made only of spaces passes.
        String remark = remarkEd.getText().toString();
        // The checks run in order: flow, then handler, then remark. Only the first failure is
        // shown.
        if (nextProcess == null) {
            showToast("请先选择下一流程");
        } else if (handlePerson == null) {
            showToast("请先选择下一处理人");
        } else if (TextUtils.isEmpty(remark)) {
            showToast("操作说明不能为空");
        } else {
            // The waiting view stays up until the save request's onResponse hides it.
            showWaiting(true);
            String nodeId = nextProcess.getId();
            String nodeCode = nextProcess.getFlowCode();
            String nodeName = nextProcess.getFlowNodeName();
            String dealUserId = handlePerson.getAdminId();
            String dealUserName = handlePerson.getAdmin_name();
            Map<String, RequestBody> map = new HashMap<>();
            // Copy, then drop the last element to skip the add tile. For example, [p1, p2, tile]
            // uploads p1 and p2, and a list holding only the tile attaches nothing.
            if (attachDatas != null && attachDatas.size() > 0) {
                ArrayList<PhotoInfo> arrayList = new ArrayList<>();
                arrayList.addAll(attachDatas);
                arrayList.remove(arrayList.size() - 1);
                for (PhotoInfo data : arrayList) {
                    String filePath = data.getPhotoPath();
                    File file = new File(filePath);
                    // Keys are built from the file name, so two photos whose files share a name
                    // produce the same HashMap key, and only the later one is sent.
                    RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
                    //files为表单字段名，filename为文件名
                    map.put("files\"; filename=\"" + file.getName(), requestBody);
                }
            }

            // Text fields go in the same map as text/plain parts next to the image parts.
            map.put("complainOrderId", RequestBody.create(MediaType.parse("text/plain"), orderId));
            map.put("nodeId", RequestBody.create(MediaType.parse("text/plain"), nodeId));
            map.put("nodeName", RequestBody.create(MediaType.parse("text/plain"), nodeName));
            map.put("nodeCode", RequestBody.create(MediaType.parse("text/plain"), nodeCode));
            map.put("dealUserId", RequestBody.create(MediaType.parse("text/plain"), dealUserId));
            map.put("dealUserName", RequestBody.create(MediaType.parse("text/plain"), dealUserName));
            map.put("flowContent", RequestBody.create(MediaType.parse("text/plain"), remark));
            Call<BaseBean> call = OrderService.saveComplainFlowDo(userToken, map);
            call.enqueue(new RetrofitCallback<BaseBean>(mContext) {

                @Override
                public void onResponse(Call<BaseBean> call, BaseBean body) {
                    showWaiting(false);
                    // This is posted on every onResponse, and then the screen closes.
                    EventBus.getDefault().post(new ComplainDataChangeBean());
                    ComplainHandleActivity.this.finish();
                }
            });
        }
    }

    /**
     * 初始化附件列表
     */
    private void initAttachRecyclerV() {
        // The add tile goes in first and must stay last, because the picker callback inserts
        // before it and the click handler treats the last position as this tile.
        HandleAttachInfoBean lastAddBtn = new HandleAttachInfoBean();
        lastAddBtn.setResId(R.drawable.ic_addphoto_selector);
        attachDatas.add(lastAddBtn);
        // Three tiles per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        attachRecyclerV.setLayoutManager(gridLayoutManager);
        attachAdapter = new ComplainHandleAttachAdapter(mContext, attachDatas);
        attachAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<PhotoInfo>() {
            @Override
            public void onItemClick(View view, PhotoInfo data, int position) {
                // The last position is the add tile and opens the camera/gallery sheet; any other
                // tile opens the delete/view sheet.
                if (position == attachAdapter.getItemCount() - 1) {
                    showActionSheet(position, true);
                } else {
                    showActionSheet(position, false);
                }
            }
        });
        attachRecyclerV.setAdapter(attachAdapter);
    }

    /**
     * Shared by the camera and gallery requests. The request code is not checked, so both results
     * are handled the same way.
     */
    GalleryFinal.OnHanlderResultCallback callback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                int size = resultList.size();
                System.out.println("选择照片size: " + size);
                // Insert before the add tile: with [p1, tile] and one new photo, inserting at
                // index 1 gives [p1, new, tile].
                attachDatas.addAll(attachDatas.size() - 1, resultList);
                attachAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // Picker errors are shown as their message.
            showToast(errorMsg);
        }
    };

    /**
     * 操作选择窗口
     */
    private void showActionSheet(final int position, boolean isLastItem) {
        // The labels depend on the tile type. The click handler switches on the label text, so
        // these strings must match the case labels below.
        final ArrayList<String> arrayList = new ArrayList<>();
        if (isLastItem) {
            arrayList.add("拍照");
            arrayList.add("从相册选择");

        } else {
            arrayList.add("删除");
            arrayList.add("查看大图");
        }
        // Built once per sheet and used by whichever picker option is chosen.
        final FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setEnableCamera(true)                //配置是否开启拍照功能
                .setEnableEdit(true)                 //配置是否开启图片编辑功能
                .setEnableCrop(true)                  //配置是否开启裁剪功能
                .setForceCrop(true)                   //配置当图片选择结果为单选并且开启裁剪功能时，强制进入裁剪
                .setEnableRotate(false)               //配置是否开启旋转功能
                .setCropSquare(false)                 //配置裁剪是否是裁剪为正方形的
                .setCropWidth(1200)                   //配置裁剪宽的尺寸（单位px）
                .setCropHeight(1000)                 //裁剪后的高度（单位px）
                .setMutiSelectMaxSize(5)         //配置多选时的多选数量
                .setEnablePreview(false)             //是否开启预览功能
                .build();

        ActionSheet.createBuilder(mContext, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(arrayList.toArray(new String[arrayList.size()]))
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // index is the button's position in arrayList, turned back into its label.
                        switch (arrayList.get(index)) {
                            case "拍照":  //拍照
                                GalleryFinal.openCamera(1000, functionConfig, callback);
                                break;
                            case "从相册选择": //从相册选择
                                GalleryFinal.openGallerySingle(1001, functionConfig, callback);
                                break;
                            case "删除":  //删除这张照片
                                // position was captured when the sheet opened. The add tile never
                                // reaches this case because it gets the other labels.
                                attachDatas.remove(position);
                                attachAdapter.notifyDataSetChanged();
                                break;
                            case "查看大图": //查看大图
                                showWideImage(position);
                                break;
                            default:
                                break;
                        }
                    }
                })
                .show();
    }

    /**
     * 显示打开的大图
     */
    @SuppressLint("InflateParams")
    private void showWideImage(int position) {
        // The dialog shows the photos full screen in a pager, starting at the tapped tile.
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        View contentView = getLayoutInflater().inflate(R.layout.dialog_showwideimage_multi_layout, null);

        ViewPager viewPager = (ViewPager) contentView.findViewById(R.id.dialog_showwideimage_viewPager);
        final TextView imageIndicator = (TextView) contentView.findViewById(R.id.dialog_showwideimage_imageIndicator);

        // Pages leave out the add tile, so each photo's tile position equals its page index.
        final ArrayList<PhotoInfo> arrayList = new ArrayList<>();
        arrayList.addAll(attachDatas);
        arrayList.remove(arrayList.size() - 1);

        ShowWideImagePagerAdapter adapter = new ShowWideImagePagerAdapter(mContext, arrayList);
        viewPager.setAdapter(adapter);
        // Keeps every page alive, so swiping back does not rebuild a PhotoView.
        viewPager.setOffscreenPageLimit(arrayList.size());

        viewPager.setCurrentItem(position);

        // The indicator is one-based: tapping the first of three photos shows 1/3. The span
        // enlarges only the first character, so in 12/15 only the leading 1 grows.
        Spannable spannable = new SpannableString((position + 1) + "/" + arrayList.size());
        spannable.setSpan(new RelativeSizeSpan(1.3f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        imageIndicator.setText(spannable);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Recomputed for each selected page in the same one-based format.
                Spannable spannable = new SpannableString((position + 1) + "/" + arrayList.size());
                spannable.setSpan(new RelativeSizeSpan(1.3f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                imageIndicator.setText(spannable);
            }
        });

        adapter.setOnPhotoClickListener(new ShowWideImagePagerAdapter.OnPhotoClickListener() {

            @Override
            public void onSingleClick(View view, float x, float y) {
                // A tap on the photo closes the viewer.
                dialog.dismiss();
            }
        });

        dialog.show();
        Window win = dialog.getWindow();
        // This must follow show(). AlertDialog installs its own layout when first shown, which
        // would replace a view set earlier.
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The window background, zero decor padding and MATCH_PARENT attributes together make the
        // dialog fill the screen.
        win.setBackgroundDrawableResource(R.color.app_text_black);
        win.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);

    }

    @Subscribe
    public void onComplainDataChange(ComplainDataChangeBean bean) {
    }

    /**
     * Commit submits. The no-network view reloads the flow list, which in turn reloads the
     * handlers for the first flow.
     */
    @OnClick({R.id.commitBtn, R.id.layout_noNetView})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commitBtn:  //提交处理
                commitDo();
                break;
            case R.id.layout_noNetView: //无网络重新加载
                isNet(isNetConnected);
                getNextProcess(orderId);
                break;
            default:
                break;
        }
    }

    /**
     * 下拉列表Adapter
     */
    private static class SpinAdapter<T> extends MaterialSpinnerAdapter<String> {

        /**
         * The beans are copied from the caller when the adapter is built, in the same order as the
         * labels.
         */
        ArrayList<T> datas = new ArrayList<>();

        public SpinAdapter(Context context, List<String> items, List<T> beans) {
            super(context, items);
            datas.addAll(beans);
        }

        /**
         * Returns the bean behind a spinner index; an index outside the list throws
         * IndexOutOfBoundsException.
         */
        public T getItemBean(int position) {
            return datas.get(position);
        }
    }

    /**
     * 处理附件的实体类
     */
    public static class HandleAttachInfoBean extends PhotoInfo {

        /**
         * Holds the drawable of the add-photo tile; only that tile gets a value, set in
         * initAttachRecyclerV.
         */
        private Integer resId;

        public Integer getResId() {
            return resId;
        }

        public void setResId(Integer resId) {
            this.resId = resId;
        }
    }

    /**
     * 大图展示
     */
    private static class ShowWideImagePagerAdapter extends RecyclingPagerAdapter {

        private Context context;

        private ArrayList<PhotoInfo> imageUrlList;

        private DisplayImageOptions options;

        private ImageLoader imageLoader;

        /**
         * Keeps the caller's list reference, and pages read from it when they are created.
         */
        public ShowWideImagePagerAdapter(Context context, ArrayList<PhotoInfo> imageUrlList) {
            this.context = context;
            this.imageUrlList = imageUrlList;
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
            // One page per photo.
            return imageUrlList.size();
        }

        @Override
        public View getView(int position, View view, ViewGroup container) {

            // A new PhotoView is created on every call; the recycled view argument is not reused.
            PhotoView photoView = new PhotoView(context);

            photoView.setImageURI(Uri.parse(imageUrlList.get(position).getPhotoPath()));

            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

                @Override
                public void onViewTap(View view, float x, float y) {
                    // Forwards taps to the listener given to setOnPhotoClickListener, which
                    // showWideImage sets before the dialog is shown.
                    onPhotoClickListener.onSingleClick(view, x, y);
                }
            });

            return photoView;
        }

        public void setOnPhotoClickListener(OnPhotoClickListener onPhotoClickListener) {
            this.onPhotoClickListener = onPhotoClickListener;
        }

        private OnPhotoClickListener onPhotoClickListener;

        /**
         * 图片点击监听接口
         */
        public interface OnPhotoClickListener {

            void onSingleClick(View view, float x, float y);
        }
    }
}
