/*
 * Loads one work order by the serial number passed in the launching intent, then fills and locks
 * the detail screen according to the order's state and edit flag. getDetailInfo fetches the order
 * and hands it to refreshView, which caches it in orderdetailInfo; most click handlers read that
 * cached order. Signing flows from signDo to HSerOrderSignActivity, then through onActivityResult
 * and cashPayDo to signInDo or signOutDo, with the sign button's label choosing the branch. A
 * receipt photo taken through GalleryFinal is kept in cropUri and uploaded on sign-out. Successful
 * actions post a DataChangeBean, and onDataChange reloads the order when one is delivered here.
 */
package com.fenlavel.homemaking.order;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.baoyz.actionsheet.ActionSheet;
import com.fenlavel.homemaking.EventBus.DataChangeBean;
import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.base.BaseActivity;
import com.fenlavel.homemaking.network.bean.BaseBean;
import com.fenlavel.homemaking.network.bean.OrderDetailBean;
import com.fenlavel.homemaking.network.bean.SignOutBean;
import com.fenlavel.homemaking.network.service.OrderService;
import com.fenlavel.homemaking.pinfo.listener.UILPauseOnScrollListener;
import com.fenlavel.homemaking.pinfo.loader.UILImageLoader;
import com.fenlavel.homemaking.util.DialogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 护理服务人员工单详情
 */

public class HSerOrderDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * ButterKnife.bind in onCreate fills these views, and refreshView later shows, hides, enables
     * or disables them to match the order's state.
     */
    @BindView(R.id.orderdetail_orderIdTv)
    TextView orderIdTv;
    @BindView(R.id.orderdetail_typeTv)
    TextView typeTv;
    @BindView(R.id.orderdetail_moneyTv)
    TextView moneyTv;
    @BindView(R.id.orderdetail_waitorTv)
    TextView waitorTv;
    @BindView(R.id.orderdetail_nameTv)
    TextView nameTv;
    @BindView(R.id.orderdetail_phoneTv)
    TextView phoneTv;
    @BindView(R.id.orderdetail_timeTv)
    TextView timeTv;
    @BindView(R.id.orderdetail_lengthTv)
    TextView lengthTv;
    @BindView(R.id.orderdetail_addressTv)
    TextView addressTv;
    @BindView(R.id.orderdetail_remarksTv)
    TextView remarksTv;
    @BindView(R.id.orderdetail_contentEd)
    EditText contentEd;
    @BindView(R.id.orderdetail_receiptImageV)
    ImageView receiptImageV;
    @BindView(R.id.orderdetail_stateTv)
    TextView stateTv;
    @BindView(R.id.orderdetail_suggestEd)
    EditText suggestEd;
    @BindView(R.id.orderdetail_signBtn)
    Button signBtn;
    @BindView(R.id.orderdetail_cancelBtn)
    Button cancelBtn;
    @BindView(R.id.orderdetail_reDistributeBtn)
    Button reDistributeBtn;
    @BindView(R.id.orderdetail_ensureLayout)
    LinearLayout ensureLayout;
    @BindView(R.id.orderdetail_receiptLayout)
    LinearLayout receiptLayout;
    @BindView(R.id.orderdetail_stateLayout)
    LinearLayout stateLayout;
    @BindView(R.id.orderdetail_suggestLayout)
    LinearLayout suggestLayout;
    @BindView(R.id.orderdetail_waitorLayout)
    LinearLayout waitorLayout;
    @BindView(R.id.orderdetail_sureBtn)
    Button ensureBtn;

    /**
     * Holds the path of a receipt photo taken on this screen. It is null until a photo is taken
     * and is reset to null by the delete action. Whether it is null decides the action-sheet
     * entries, the sign-out photo check and whether a file part is uploaded.
     */
    private Uri cropUri = null;// 图片路径
    /**
     * Holds the voucher URL from the server. showWideImage and the receipt tap fall back to it
     * when no new photo exists.
     */
    private String imageUrl = "";

    /**
     * Lists the choices offered by showStateDialog. The chosen text lands in stateTv and is later
     * sent as cusStauts on sign-out.
     */
    private String[] stateArray = {"健康", "轻度疾病", "重病", "其他"};

    /**
     * Read from the "serialNumber" intent extra. If it is null or empty, initData makes no
     * request.
     */
    private String serialNumber = "";//工单编号
    /**
     * Stays null until the first non-null order reaches refreshView. It is cleared again in
     * onDestroy, and the sign, receipt, redistribute and payment paths read it.
     */
    private OrderDetailBean.ResultBodyBean.OrderdetailBean orderdetailInfo = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hsorderdetail);
        // Binding must happen before initView and initData, because both touch bound views.
        ButterKnife.bind(this);
        initView();
        serialNumber = getIntent().getStringExtra("serialNumber");
        initData();
    }

    /**
     * Runs from onCreate, from a tap on the no-network view and from onDataChange, so every reload
     * refetches the whole order. The base class's connectivity flag goes to isNet first.
     */
    private void initData() {
        isNet(isNetConnected);
        // Without a serial number there is nothing to request, so the views keep their layout
        // defaults.
        if (serialNumber == null || serialNumber.equals("")) {
            return;
        }
        getDetailInfo();
    }

    private void getDetailInfo() {
        // The waiting indicator turned on here is turned off on every exit of the callback below,
        // including an unsuccessful HTTP status, which shows no message.
        showWaiting(true);
        Call<OrderDetailBean> orderDetailBeanCall = OrderService.getOrderDetail(userToken, serialNumber);
        orderDetailBeanCall.enqueue(new Callback<OrderDetailBean>() {
            @Override
            public void onResponse(Call<OrderDetailBean> call, Response<OrderDetailBean> response) {

                if (response.isSuccessful()) {
                    OrderDetailBean orderDetailBean = response.body();
                    if (orderDetailBean == null) {
                        DialogUtil.createToast(mContext, "数据获取失败", false);
                        showWaiting(false);
                        return;
                    }

                    String resultCode = orderDetailBean.getResultCode();
                    String resultMsg = orderDetailBean.getResultMsg();
                    OrderDetailBean.ResultBodyBean resultBody = orderDetailBean.getResultBody();
                    // Any result code other than "0", or a missing body, stops the refresh. The
                    // message is toasted unless the code is "202".
                    if (!resultCode.equals("0") || resultBody == null) {
                        if (!resultCode.equals("202")) {
                            DialogUtil.createToast(mContext, resultMsg, false);
                        }
                        showWaiting(false);
                        return;
                    }

                    // refreshView ignores a null order, so a body without order detail leaves the
                    // screen unchanged.
                    OrderDetailBean.ResultBodyBean.OrderdetailBean orderdetail = resultBody.getOrderdetail();
                    refreshView(orderdetail);
                }
                showWaiting(false);
            }

            @Override
            public void onFailure(Call<OrderDetailBean> call, Throwable t) {
                System.out.println("fail:" + t.toString());
                DialogUtil.createToast(mContext, "服务器连接失败请检查网络", false);
                showWaiting(false);
            }
        });
    }

    /**
     * Caches the order, copies its fields into the text views, then sets visibility per
     * app_order_type. The editFlag check runs afterwards so that it can override whatever the
     * switch enabled.
     */
    private void refreshView(OrderDetailBean.ResultBodyBean.OrderdetailBean orderdetail) {
        if (orderdetail != null) {
            orderdetailInfo = orderdetail;
            System.out.println("orderdetailinfo:" + orderdetailInfo.getNumber());
            orderIdTv.setText(orderdetail.getSerialnumber());
            // A type of 0 selects the first label; any other value selects the second.
            typeTv.setText(orderdetail.getType() == 0 ? "服务工单" : "事务工单");
            moneyTv.setText("¥" + orderdetail.getTotal_amount());
            //显示陪护师信息
            String waiterRoleFlag = orderdetail.getWaiterRoleFlag();
            String waiter_name = orderdetail.getWaiter_name();
            String waiterCompany = orderdetail.getServiceCompany();
            // The waiter row appears only when waiterRoleFlag is "1". A company name is appended
            // in parentheses when present, so waiter "A" with company "B" shows as "A(B)".
            if (waiterRoleFlag.equals("1")) {
                if (waiterCompany != null && !waiterCompany.isEmpty()) {
                    waiter_name = waiter_name + "(" + waiterCompany + ")";
                }
                waitorTv.setText(waiter_name);
                waitorLayout.setVisibility(View.VISIBLE);
            } else {
                waitorLayout.setVisibility(View.GONE);
            }
            nameTv.setText(orderdetail.getName());
            phoneTv.setText(orderdetail.getMobile_phone());
            timeTv.setText(orderdetail.getService_date());
            String length = orderdetail.getServiceHours();
            // Empty service hours show a bare "1"; otherwise the hours suffix is appended, so "2"
            // becomes "2小时".
            lengthTv.setText(TextUtils.isEmpty(length) ? "1" : length + "小时");
            addressTv.setText(orderdetail.getAddress());
            String remark = orderdetail.getRemark();
            // An empty remark is replaced with a placeholder text.
            remarksTv.setText(remark.equals("") ? "无" : remark);
            contentEd.setText(orderdetail.getService_context());
            imageUrl = orderdetail.getVoucherUrl();
            // Shows the stored voucher in the receipt view. imageUrl is also what the receipt tap
            // checks before enlarging.
            displayImage(receiptImageV, imageUrl);
            // The state text is only overwritten when the server sends one. This leaves the
            // layout's prompt text in place, which signDo compares against to detect that no state
            // was chosen.
            if (!orderdetail.getCusStauts().equals("")) {
                stateTv.setText(orderdetail.getCusStauts());
            }
            suggestEd.setText(orderdetail.getOrder_suggest());
            //编辑标记
            String editFlag = orderdetail.getEditFlag();
            // The label written to signBtn here is read back by signDo, onActivityResult and
            // cashPayDo to pick between sign-in and sign-out. A value outside these five cases
            // leaves the views as laid out.
            switch (orderdetail.getApp_order_type()) {
                // A not-yet-confirmed order (-1) shows the confirm and cancel buttons and hides
                // the sign and redistribute buttons.
                case -1:
                    //未确定
                    ensureLayout.setVisibility(View.VISIBLE);
                    signBtn.setVisibility(View.GONE);
                    contentEd.setEnabled(false);
                    reDistributeBtn.setVisibility(View.GONE);
                    break;
                // A cancelled order keeps the sign button visible but disabled, relabelled as
                // cancelled.
                case -2:  //已取消
                    ensureLayout.setVisibility(View.GONE);
                    signBtn.setVisibility(View.VISIBLE);
                    signBtn.setEnabled(false);
                    signBtn.setText("已取消");
                    contentEd.setEnabled(false);
                    reDistributeBtn.setVisibility(View.GONE);
                    break;
                case 0:
                    //未签到,未签退,重新分配
                    ensureLayout.setVisibility(View.GONE);
                    receiptLayout.setVisibility(View.GONE);
                    stateLayout.setVisibility(View.GONE);
                    suggestLayout.setVisibility(View.GONE);
                    signBtn.setVisibility(View.VISIBLE);
                    // cashPayDo compares this exact label to route the payment step to signInDo.
                    signBtn.setText("签到");
                    contentEd.setEnabled(false);
                    //重新分配按钮
                    reDistributeBtn.setVisibility(View.VISIBLE);
                    break;
                // This is the only state where the content, state and suggestion fields are
                // editable. A receipt tap here opens the photo action sheet.
                case 1:
                    //已签到,未签退
                    ensureLayout.setVisibility(View.GONE);
                    receiptLayout.setVisibility(View.VISIBLE);
                    stateLayout.setVisibility(View.VISIBLE);
                    suggestLayout.setVisibility(View.VISIBLE);
                    signBtn.setVisibility(View.VISIBLE);
                    // This label makes signDo run the sign-out checks before opening the sign
                    // screen.
                    signBtn.setText("签退");
                    contentEd.setEnabled(true);
                    //重新分配按钮
                    reDistributeBtn.setVisibility(View.GONE);
                    break;
                case 2:
                    ensureLayout.setVisibility(View.GONE);
                    receiptLayout.setVisibility(View.VISIBLE);
                    stateLayout.setVisibility(View.VISIBLE);
                    suggestLayout.setVisibility(View.VISIBLE);
                    // In state 2 every input is locked. The receipt image stays clickable, and
                    // onClick then only enlarges an existing image.
                    stateTv.setEnabled(false);
                    suggestEd.setEnabled(false);
                    contentEd.setEnabled(false);
                    //其余隐藏
                    signBtn.setVisibility(View.GONE);
                    reDistributeBtn.setVisibility(View.GONE);
                    break;
            }

            // With editFlag "0" every action button and input is hidden or disabled, whichever
            // state the switch applied.
            if (editFlag.equals("0")) {
                //重新分配按钮
                reDistributeBtn.setVisibility(View.GONE);
                stateTv.setEnabled(false);
                suggestEd.setEnabled(false);
                contentEd.setEnabled(false);
                receiptImageV.setEnabled(false);
                ensureLayout.setVisibility(View.GONE);
                signBtn.setVisibility(View.GONE);
            }

        }
    }

    private void initView() {
        initNoNetView();
        initToolbar("工单详情");
        // GalleryFinal has to be configured before selectImageDo can open the camera.
        initGalleryFinal();
    }

    /**
     * 弹出选择框
     */
    private void showStateDialog() {

        // The adapter's positions match stateArray indexes, so the click index picks the label
        // directly.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(HSerOrderDetailActivity.this, android.R.layout.simple_list_item_1, stateArray);
        AlertDialog dialog = new AlertDialog.Builder(HSerOrderDetailActivity.this)
                .setTitle("请至少选择一项")//设置对话框标题
                .setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        stateTv.setText(stateArray[which]);
                        dialog.dismiss();//消失
                    }
                }).create();

        dialog.show();
    }

    /**
     * 显示大图
     */
    @SuppressLint("InflateParams")
    private void showWideImage() {
        // Prefers the photo taken on this screen over the server voucher, so a new photo is what
        // gets enlarged.
        final AlertDialog dialog = new AlertDialog.Builder(
                mContext).create();
        PhotoView contentView = (PhotoView) getLayoutInflater().inflate(R.layout.dialog_showwideimage_single_layout, null);
        //显示图片
        if (cropUri == null) {
            displayImage(contentView, imageUrl);
        } else {
            contentView.setImageURI(cropUri);
        }
        //调节至合适比例
        contentView.setMaximumScale(10f);
        contentView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float v, float v1) {
                dialog.dismiss();
            }
        });

        // The content view is set only after show, because AlertDialog installs its own layout
        // when it is first shown and would otherwise replace the photo view.
        dialog.show();
        Window win = dialog.getWindow();
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        win.setWindowAnimations(R.style.headDialogAnim);
        // The dark background, the zero decor padding and the MATCH_PARENT window size together
        // let the photo fill the whole screen.
        win.setBackgroundDrawableResource(R.color.app_text_black);
        win.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams layoutParams = win.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        win.setAttributes(layoutParams);

    }

    /**
     * Configures the camera flow with editing and forced cropping to a non-square 1200 by 1000
     * crop, without rotation or preview. The blue app colour themes the picker.
     */
    private void initGalleryFinal() {
        //设置主题
        ThemeConfig theme = new ThemeConfig.Builder()
                .setTitleBarBgColor(getResources().getColor(R.color.app_color_blue))
                .setTitleBarTextColor(Color.WHITE)
                .setTitleBarIconColor(Color.WHITE)
                .setFabNornalColor(getResources().getColor(R.color.app_color_blue))
                .setFabPressedColor(Color.LTGRAY)
                .setCheckNornalColor(Color.WHITE)
                .setCheckSelectedColor(Color.BLACK)
                .setCropControlColor(getResources().getColor(R.color.app_color_blue))
                .build();

        //配置功能
        FunctionConfig functionConfig = new FunctionConfig.Builder().
                setEnableCamera(true).
                setEnableEdit(true)
                .setEnableCrop(true)
                .setForceCrop(true)
                .setEnableRotate(false)
                .setCropSquare(false)
                .setCropWidth(1200).setCropHeight(1000)
                .setEnablePreview(false).
                        build();

        //配置imageloader
        CoreConfig coreConfig = new CoreConfig.Builder(this, new UILImageLoader(), theme).
                setFunctionConfig(functionConfig)
                .setNoAnimcation(true)
                .setPauseOnScrollListener(new UILPauseOnScrollListener(false, true))
                .build();

        // Initialises GalleryFinal globally, and does so again on each creation of this activity.
        GalleryFinal.init(coreConfig);

    }

    /**
     * The menu is built from the current state, so clicks are dispatched by label text rather than
     * index. Without a photo only the camera entry sits at index 0; with one, index 1 enlarges and
     * index 2 deletes.
     */
    private void selectImageDo() {
        final ArrayList<String> menuListDatas = new ArrayList<>();
        menuListDatas.add("拍照");
        if (cropUri != null) {
            menuListDatas.add("查看大图");
            menuListDatas.add("删除");
        }
        ActionSheet.createBuilder(mContext, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(menuListDatas.toArray(new String[menuListDatas.size()]))
                .setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {

            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

            }

            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                switch (menuListDatas.get(index)) {
                    case "拍照":
                        // Request code 1000 opens the camera. Only a result holding exactly one
                        // photo is taken; any other size is ignored.
                        GalleryFinal.openCamera(1000, new GalleryFinal.OnHanlderResultCallback() {
                            @Override
                            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                                if (resultList != null) {
                                    int size = resultList.size();
                                    System.out.println("选择照片size: " + size);
                                    if (size == 1) {
                                        // Keeps the photo path as a Uri; signOutDo later turns its
                                        // string form back into a File for upload.
                                        cropUri = Uri.parse(resultList.get(0).getPhotoPath());
                                        receiptImageV.setImageURI(cropUri);
                                        System.out.println("uri:" + cropUri);
                                    }
                                }
                            }

                            @Override
                            public void onHanlderFailure(int requestCode, String errorMsg) {
                                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        });
                        break;
                    case "查看大图":
                        showWideImage();
                        break;
                    case "删除":
                        // Deleting restores the placeholder and clears cropUri. Sign-out therefore
                        // asks for a photo again when there is an extra amount.
                        receiptImageV.setImageResource(R.mipmap.ic_noimage);
                        cropUri = null;
                        break;
                }
            }
        }).show();
    }

    /**
     * Runs on the main thread when an event is delivered. It reloads the order for an empty type
     * or any type other than "cancel". This is how the screen shows the new state after signInDo,
     * which does not close the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChange(DataChangeBean bean) {
        String type = bean.getType();
        if (TextUtils.isEmpty(type) || !type.equals("cancel")) {
            //类型为cancel时不刷新
            initData();
        }
    }

    /**
     * 确定工单
     */
    private void ensureOrder(String serialnumber, String app_order_type, String reason, String remark) {
        // The server message is toasted whatever the result code. Only code "0" posts a change
        // event and closes this screen.
        showWaiting(true);
        Call<BaseBean> call = OrderService.ensureOrder(userToken, serialnumber, app_order_type, reason, remark);
        call.enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                if (response.isSuccessful()) {
                    BaseBean body = response.body();
                    if (body == null) {
                        DialogUtil.createToast(mContext, "数据访问失败", false);
                        showWaiting(false);
                    } else {
                        String resultCode = body.getResultCode();
                        String resultMsg = body.getResultMsg();
                        DialogUtil.createToast(mContext, resultMsg, false);

                        if (resultCode.equals("0")) {
                            EventBus.getDefault().post(new DataChangeBean());
                            HSerOrderDetailActivity.this.finish();
                        }
                        showWaiting(false);
                    }
                } else {
                    // A non-2xx status is routed through onFailure so it gets the same toast and
                    // the waiting indicator is hidden.
                    onFailure(call, new Exception("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                showWaiting(false);
                DialogUtil.createToast(mContext, "服务器访问失败", false);
            }
        });
    }

    /**
     * 签到/签退按钮事件
     */
    private void signDo() {
        // Checks run only for sign-out. A body state must be chosen (the prompt text is still
        // there otherwise) and the service content must be non-empty.
        if (signBtn.getText().toString().equals("签退")) {
            //判断签退情况
            String state = stateTv.getText().toString();
            String content = contentEd.getText().toString();
            if (state.equals("请选择老人身体状态")) {
                DialogUtil.createToast(mContext, "请先选择老人身体状态", false);
                return;
            }
            if (content.equals("")) {
                DialogUtil.createToast(mContext, "请先填写服务内容", false);
                contentEd.requestFocus();
                return;
            }
            //有额外费用时需拍照上传收据
            String extraAmount = orderdetailInfo.getExtra_amount();
            double extraMoney = 0;
            if (!TextUtils.isEmpty(extraAmount)) {
                try {
                    extraMoney = Double.parseDouble(extraAmount);
                } catch (Exception e) {

                }
            }
            if (extraMoney > 0 && cropUri == null) {
                showToast("请拍照上传收据");
                return;
            }
        }
        // Opens the sign screen with request code 1 and passes the current button label as its
        // title. onActivityResult continues only when that screen returns result 1 with data.
        Intent intent = new Intent(mContext, HSerOrderSignActivity.class);
        String number = orderdetailInfo.getNumber();
        String serialnumber = orderdetailInfo.getSerialnumber();
        intent.putExtra("number", number);
        intent.putExtra("serialnumber", serialnumber);
        intent.putExtra("title", signBtn.getText().toString());
        startActivityForResult(intent, 1);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result code, or missing data, leaves the order untouched and starts
        // no waiting indicator.
        if (requestCode == 1 && resultCode == 1 && data != null) {
            // The indicator started here is stopped by the payment dialog's buttons or by the
            // sign-in or sign-out callbacks.
            showWaiting(true);
            //判断现金支付
            int pay_type = orderdetailInfo.getPay_type();
            cashPayDo(signBtn.getText().toString(), pay_type);
        }
    }

    /**
     * Pay type 3 skips the dialog and signs with the order's total amount. Any other pay type
     * first shows an amount dialog: the advance amount is shown as expected, and the total is
     * pre-filled but editable only when signing in.
     */
    private void cashPayDo(final String type, int payType) {
        final String total_amount = orderdetailInfo.getTotal_amount();
        final String advans_amount = orderdetailInfo.getAdvans_amount();
        if (payType == 3) {
            if (type.equals("签到")) {
                signInDo(total_amount, advans_amount);
            } else {
                signOutDo(total_amount);
            }
        } else {
            final AlertDialog dialog = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT)
                    .create();
            View contentView = LayoutInflater.from(this).inflate(R.layout.cashsign_dialog_layout, null);
            contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView titleTv = (TextView) contentView.findViewById(R.id.cashsigout_dialog_titleTv);
            TextView expectMoneyTv = (TextView) contentView.findViewById(R.id.cashsigout_dialog_expectMoneyTv);
            expectMoneyTv.setText(advans_amount);
            final EditText realMoneyEd = (EditText) contentView.findViewById(R.id.cashsigout_dialog_realMoneyEd);
            realMoneyEd.setText(total_amount);

            if (type.equals("签到")) {
                realMoneyEd.setEnabled(true);
            } else {
                realMoneyEd.setEnabled(false);
            }
            titleTv.setText("收款金额");
            dialog.setView(contentView);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            dialog.setButton(Dialog.BUTTON_POSITIVE, "确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String realMoney = realMoneyEd.getText().toString();
                    // An empty amount shows a toast and stops the waiting indicator, and no
                    // request is sent.
                    if (realMoney.isEmpty()) {
                        showToast("实收金额不能为空");
                        showWaiting(false);
                    } else {
                        if (type.equals("签到")) {
                            signInDo(realMoney, advans_amount);
                        } else {
                            signOutDo(realMoney);
                        }
                        dialog.dismiss();
                    }

                }
            });
            // Cancelling only hides the waiting indicator, so the user can sign again through the
            // sign button.
            dialog.setButton(Dialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showWaiting(false);
                    dialog.dismiss();
                }
            });

            // getButton returns the button only once the dialog is shown, so the colour is set
            // after show.
            dialog.show();
            Button button = dialog.getButton(Dialog.BUTTON_POSITIVE);
            button.setTextColor(Color.parseColor("#3F9CD5"));

        }
    }

    /**
     * 签退
     */
    private void signOutDo(String total_amount) {
        String serialnumber = orderdetailInfo.getSerialnumber();
        String curStatus = stateTv.getText().toString();
        String suggest = suggestEd.getText().toString();
        String oldPhone = orderdetailInfo.getMobile_phone();
        String serviceContext = contentEd.getText().toString();
        // Sends the integer pay type as its decimal string, for example 3 becomes "3".
        String pay_type = orderdetailInfo.getPay_type() + "";

        Map<String, RequestBody> map = new HashMap<>();
        System.out.println("cropUri: " + cropUri);
        if (cropUri != null) {
            String filePath = cropUri.toString();
            File file = new File(filePath);
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
            // The part name embeds the file name, so the Content-Disposition header carries a
            // filename. A photo named "a.jpg" gives the key file"; filename="a.jpg.
            map.put("file\"; " + "filename=\"" + file.getName(), requestBody);
        }
        map.put("serialnumber", RequestBody.create(MediaType.parse("text/plain"), serialnumber));
        map.put("app_order_type", RequestBody.create(MediaType.parse("text/plain"), "2"));
        map.put("cusStauts", RequestBody.create(MediaType.parse("text/plain"), curStatus));
        map.put("order_suggest", RequestBody.create(MediaType.parse("text/plain"), suggest));
        map.put("mobile_phone", RequestBody.create(MediaType.parse("text/plain"), oldPhone));
        map.put("service_context", RequestBody.create(MediaType.parse("text/plain"), serviceContext));
        map.put("total_amount", RequestBody.create(MediaType.parse("text/plain"), total_amount));
        map.put("pay_type", RequestBody.create(MediaType.parse("text/plain"), pay_type));

        Call<SignOutBean> signOut = OrderService.signOut(userToken, map);
        signOut.enqueue(new Callback<SignOutBean>() {
            @Override
            public void onResponse(Call<SignOutBean> call, Response<SignOutBean> response) {
                if (response.isSuccessful()) {
                    SignOutBean result = response.body();

                    if (result != null) {
                        String resultCode = result.getResultCode();
                        String resultMsg = result.getResultMsg();
                        SignOutBean.ResultBodyBean resultBody = result.getResultBody();
                        // On success the reminder text from the result body is shown in a dialog
                        // and a change event is posted at once. Confirming the dialog closes the
                        // screen.
                        if (resultCode.equals("0")) {
                            final SignOutBean.ResultBodyBean.ReminderBean reminder = resultBody.getReminder();
                            AlertDialog.Builder dialog = DialogUtil.createAlertDialog(mContext, null, reminder.getContent(), "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int arg1) {
                                    dialog.dismiss();
                                    HSerOrderDetailActivity.this.finish();
                                }
                            }, null, null);

                            dialog.create().show();
                            EventBus.getDefault().post(new DataChangeBean());
                        } else if (!resultCode.equals("202")) {
                            DialogUtil.createToast(mContext, resultMsg, false);
                        }
                    }
                }
                // Reached for every HTTP response, so the waiting indicator is hidden even when
                // the status is unsuccessful or the body is null.
                showWaiting(false);
            }

            @Override
            public void onFailure(Call<SignOutBean> call, Throwable t) {
                System.out.println("fail:" + t.toString());
                DialogUtil.createToast(mContext, "服务器连接失败请检查网络", false);
                showWaiting(false);
            }
        });
    }


    /**
     * Sends order type "1" with the amount from cashPayDo and the order's advance amount. On
     * success it toasts and posts a change event but keeps the screen open, relying on
     * onDataChange to reload it.
     */
    private void signInDo(String total_amount, String advans_amount) {
        Call<BaseBean> signIn = OrderService.signIn(userToken, orderdetailInfo.getSerialnumber(), "1", total_amount, advans_amount);
        signIn.enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                if (response.isSuccessful()) {
                    BaseBean result = response.body();

                    if (result != null) {
                        String resultCode = result.getResultCode();
                        String resultMsg = result.getResultMsg();
                        if (resultCode.equals("0")) {
                            EventBus.getDefault().post(new DataChangeBean());
                            DialogUtil.createToast(mContext, "签到成功", false);
                        } else if (!resultCode.equals("202")) {
                            DialogUtil.createToast(mContext, resultMsg, false);
                        }

                    }
                }
                showWaiting(false);
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                System.out.println("fail:" + t.toString());
                DialogUtil.createToast(mContext, "服务器连接失败请检查网络", false);
                showWaiting(false);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the cached order when the activity is destroyed.
        orderdetailInfo = null;
    }

    /**
     * One handler serves the seven views bound here; the no-network view acts as a retry.
     */
    @OnClick({R.id.orderdetail_sureBtn, R.id.orderdetail_stateTv, R.id.orderdetail_cancelBtn, R.id.orderdetail_receiptImageV, R.id.orderdetail_signBtn, R.id.orderdetail_reDistributeBtn, R.id.layout_noNetView})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_noNetView:
                //重新连接
                initData();
                break;
            case R.id.orderdetail_reDistributeBtn:
                //重新分配
                Intent intent = new Intent(mContext, ReDisWaitorSelectActivity.class);
                //客户id，服务id,时长，服务时间
                intent.putExtra("customerId", orderdetailInfo.getCustomerId());
                intent.putExtra("serviceId", orderdetailInfo.getServiceId());
                intent.putExtra("serviceLength", orderdetailInfo.getServiceLong());
                intent.putExtra("serviceDate", orderdetailInfo.getService_date());
                intent.putExtra("companyId", orderdetailInfo.getCompanyId());
                intent.putExtra("serialNumber", orderdetailInfo.getSerialnumber());
                startActivity(intent);
                break;
            case R.id.orderdetail_sureBtn:
                //确定工单
                if (orderdetailInfo == null) {
                    DialogUtil.createToast(mContext, "工单数据为空", false);
                } else {
                    String serialnumber = orderdetailInfo.getSerialnumber();
                    // Confirmation sends order type "0" with an empty reason and remark. That is
                    // the state in which refreshView offers sign-in and redistribution.
                    String app_order_type = "0";
                    ensureOrder(serialnumber, app_order_type, "", "");
                }
                break;
            case R.id.orderdetail_cancelBtn:
                //取消工单
                if (orderdetailInfo == null) {
                    DialogUtil.createToast(mContext, "工单数据为空", false);
                } else {
                    // Passes the serial number, service date, total amount and service content to
                    // the cancel screen.
                    Intent intent2 = new Intent(mContext, HSerOrderCancelActivity.class);
                    intent2.putExtra("serialNumber", orderdetailInfo.getSerialnumber());
                    intent2.putExtra("serviceTime", orderdetailInfo.getService_date());
                    intent2.putExtra("payCount", orderdetailInfo.getTotal_amount());
                    intent2.putExtra("serviceName", orderdetailInfo.getService_context());
                    startActivity(intent2);
                }
                break;
            case R.id.orderdetail_stateTv:
                //选择老人身体状态
                showStateDialog();
                break;
            case R.id.orderdetail_receiptImageV:
                //签收收据
                if (orderdetailInfo.getApp_order_type() == 2) {
                    if (cropUri != null || !imageUrl.isEmpty()) {
                        showWideImage();
                    }
                } else if (orderdetailInfo.getApp_order_type() == 1) {
                    selectImageDo();
                }
                break;
            case R.id.orderdetail_signBtn:
                //签到/签退
                if (orderdetailInfo != null) {
                    // The sign button is re-enabled only once an order is loaded; without one it
                    // is disabled.
                    signBtn.setEnabled(true);
                    signDo();
                } else {
                    signBtn.setEnabled(false);
                }
                break;

        }
    }
}
