/*
 * Shows the signed-in user's profile page: nickname, login name, avatar and a combined address. It
 * also shows a dot badge when the message count is positive, and rows that open other screens.
 * Profile and message count come from two UserService calls keyed on the inherited userToken and
 * started together by initData. Their callbacks write into views looked up in initView, so the
 * views must be bound first. initData runs when the connection listener reports a network and on
 * ReLoginBean, while the other EventBus handlers refetch one part each. A photo picked with the
 * camera or gallery is stored in cropUri, shown at once and uploaded; a successful upload posts
 * UserInfoChangeBean, the event userInfoChange handles by refetching the profile.
 */
package com.fenlavel.homemaking.pinfo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.badgeview.BGABadgeFrameLayout;
import cn.bingoogolapple.badgeview.BGABadgeViewHelper;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.baoyz.actionsheet.ActionSheet;
import com.fenlavel.homemaking.EventBus.NewsCountChangeBean;
import com.fenlavel.homemaking.EventBus.ReLoginBean;
import com.fenlavel.homemaking.EventBus.UserInfoChangeBean;
import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.base.BaseFragment;
import com.fenlavel.homemaking.base.ConnectionChangeReceiver;
import com.fenlavel.homemaking.main.AboutActivity;
import com.fenlavel.homemaking.main.ServiceSelectActivity;
import com.fenlavel.homemaking.network.bean.BaseBean;
import com.fenlavel.homemaking.network.bean.UserInfoBean;
import com.fenlavel.homemaking.network.service.UserService;
import com.fenlavel.homemaking.util.DialogUtil;
import com.fenlavel.homemaking.util.UpdateUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PInfoFragment extends BaseFragment implements View.OnClickListener {
    private ImageView headImageV;
    private BGABadgeFrameLayout newsBtn;
    private ImageView newsIndicator;
    private TextView nameTv;
    private TextView phoneTv;
    private TextView addressTv;

    /**
     * Avatar URL from the last profile response, set by refreshView; showWideImage loads it while
     * cropUri is null.
     */
    private String photoUrl = "";
    /**
     * Uri of the photo picked in this session; once set it takes precedence over photoUrl in
     * showWideImage and is the file that gets uploaded.
     */
    private Uri cropUri = null;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_pinfo);
        initView();
        isNet(isNetConnected);
        initNetChange();
    }
    /**
     * The listener copies all three connection flags into this fragment on every report. Only a
     * report of a connected network reloads the profile and message count and calls isNet(true),
     * so a disconnect only updates the flags.
     */
    private void initNetChange(){
        connectionChangeReceiver.setNetChangeListener(new ConnectionChangeReceiver.NetChangeListener() {
            @Override
            public void setState(boolean isNetConnected, boolean isWifiConnected, boolean isMobileConnected) {
                PInfoFragment.this.isNetConnected = isNetConnected;
                PInfoFragment.this.isMobileConnected = isMobileConnected;
                PInfoFragment.this.isWifiConnected = isWifiConnected;
                if (isNetConnected){
                    initData();
                    isNet(true);
                }
            }
        });
    }
    /**
     * The two requests run independently and may finish in either order; each callback updates
     * only its own views.
     */
    private void initData() {
        getUserInfo();
        getNewsCount();
    }

    /**
     * Fills the header from a profile; a null profile leaves every view as it was.
     */
    private void refreshView(UserInfoBean.ResultBodyBean userInfo) {
        if (userInfo != null) {
            nameTv.setText(userInfo.getNickname());
            phoneTv.setText(userInfo.getLoginname());
            String avatarUrl = userInfo.getAvatarUrl();
            // Kept so the large-image dialog can load the server avatar.
            photoUrl = avatarUrl;
            displayImage(headImageV, avatarUrl, R.mipmap.ic_login_photo_gray);
            // Joins province, city and district with two carriage returns and puts the street
            // address on a new line, skipping empty parts. For province P, city C, an empty
            // district and address A, the text is P, two carriage returns, C, two carriage
            // returns, then a newline and A.
            String addr = "";
            String province = userInfo.getProvince();
            String city = userInfo.getCity();
            String district = userInfo.getDistrict();
            String address = userInfo.getAddress();
            if (!TextUtils.isEmpty(province)) {
                addr = addr + province + "\r\r";
            }
            if (!TextUtils.isEmpty(city)) {
                addr = addr + city + "\r\r";
            }
            if (!TextUtils.isEmpty(district)) {
                addr = addr + district;
            }
            if (!TextUtils.isEmpty(address)) {
                addr = addr + "\n" + address;
            }
            addressTv.setText(addr);
        }
    }

    private void initView() {
        // The single toolbar item, titled for logging out, goes through the confirm dialog in
        // logoutDo instead of logging out directly.
        initToolbar("我的", R.menu.toolbar_singlebtn, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                logoutDo();
                return true;
            }
        });
        setSingleMenuItem("注销登录", 0);
        initNoNetView();
        FrameLayout changePwdBtn = (FrameLayout) findViewById(R.id.fragment_pinfo_changePwdBtn);
        FrameLayout aboutBtn = (FrameLayout) findViewById(R.id.fragment_pinfo_aboutBtn);
        FrameLayout leaveBtn = (FrameLayout) findViewById(R.id.fragment_pinfo_leaveBtn);
        FrameLayout qrCodeBtn = (FrameLayout) findViewById(R.id.fragment_pinfo_qrCodeBtn);
        FrameLayout serCityChangeBtn = (FrameLayout) findViewById(R.id.fragment_pinfo_serCityChangeBtn);

        FrameLayout updateBtn = (FrameLayout) findViewById(R.id.fragment_pinfo_updateBtn);
        newsBtn = (BGABadgeFrameLayout) findViewById(R.id.fragment_pinfo_newsBtn);
        newsIndicator = (ImageView) findViewById(R.id.fragment_pinfo_newsIndicator);
        headImageV = (ImageView) findViewById(R.id.fragment_pinfo_headimage);
        nameTv = (TextView) findViewById(R.id.fragment_pinfo_nameTv);
        phoneTv = (TextView) findViewById(R.id.fragment_pinfo_phoneTv);
        addressTv = (TextView) findViewById(R.id.fragment_pinfo_addrTv);
        // All clickable rows share this fragment as listener, and onClick routes them by view id.
        headImageV.setOnClickListener(this);
        changePwdBtn.setOnClickListener(this);
        aboutBtn.setOnClickListener(this);
        updateBtn.setOnClickListener(this);
        leaveBtn.setOnClickListener(this);
        qrCodeBtn.setOnClickListener(this);
        serCityChangeBtn.setOnClickListener(this);
        newsBtn.setOnClickListener(this);
    }

    /**
     * Styles the badge with a red background and a 25dp horizontal margin, then switches between
     * the dot badge and newsIndicator. A total of 3 shows the dot and hides the indicator; 0 or a
     * negative total hides the badge and shows the indicator.
     */
    private void initNewsCount(int total) {
        BGABadgeViewHelper badgeViewHelper = newsBtn.getBadgeViewHelper();
        badgeViewHelper.setBadgeBgColorInt(Color.parseColor("#f43530"));
        badgeViewHelper.setBadgeHorizontalMarginDp(25);
        if (total > 0) {
            newsIndicator.setVisibility(View.GONE);
            newsBtn.showCirclePointBadge();
        } else {
            newsIndicator.setVisibility(View.VISIBLE);
            newsBtn.hiddenBadge();
        }
    }

    /**
     * Any change in message count triggers a fresh count request; nothing is read from the event
     * itself.
     */
    @Subscribe
    public void newsCountChange(NewsCountChangeBean bean) {
        System.out.println("消息条数改变--PInfoFragment");
        getNewsCount();
    }

    @Subscribe
    public void userInfoChange(UserInfoChangeBean bean) {
        getUserInfo();
    }

    /**
     * getLoginInfo runs before initData because both requests read userToken when they are built.
     */
    @Subscribe
    public void reLogin(ReLoginBean bean) {
        getLoginInfo();
        initData();
    }

    /**
     * The waiting indicator is hidden in both callbacks. An unsuccessful status, a null body or a
     * null result body leaves the views unchanged without any message, while a transport failure
     * shows a toast.
     */
    private void getUserInfo() {
        showWaiting(true);
        Call<UserInfoBean> userInfo = UserService.getUserInfo(userToken);
        userInfo.enqueue(new Callback<UserInfoBean>() {
            @Override
            public void onResponse(Call<UserInfoBean> call, Response<UserInfoBean> response) {
                if (response.isSuccessful()) {
                    UserInfoBean result = response.body();
                    if (result != null) {
                        UserInfoBean.ResultBodyBean resultBody = result.getResultBody();
                        if (resultBody != null) {
                            refreshView(resultBody);
                        }
                    }
                }
                showWaiting(false);
            }

            @Override
            public void onFailure(Call<UserInfoBean> call, Throwable t) {
                System.out.println("fail:" + t.toString());
                DialogUtil.createToast(getActivity(), "服务器连接失败请检查网络", false);
                showWaiting(false);
            }
        });
    }

    /**
     * Fetches the message count without a waiting indicator. Result code 0 updates the badge from
     * total and code 202 is ignored silently. Any other code shows resultMsg, and a null body
     * shows a generic data error.
     */
    private void getNewsCount() {
        Call<BaseBean> call = UserService.getNewsCount(userToken);
        call.enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                if (response.isSuccessful()) {
                    BaseBean body = response.body();
                    if (body == null) {
                        DialogUtil.createToast(getActivity(), "数据访问失败", false);
                        System.out.println("body为空");
                    } else {
                        String resultCode = body.getResultCode();
                        String resultMsg = body.getResultMsg();
                        if (resultCode.equals("0")) {
                            int total = body.getTotal();
                            initNewsCount(total);
                        } else {
                            if (resultCode.equals("202")) {
                            } else {
                                DialogUtil.createToast(getActivity(), resultMsg, false);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                System.out.println("fail:" + t.toString());
                DialogUtil.createToast(getActivity(), "服务器连接失败请检查网络", false);
            }
        });
    }

    private void logoutDo() {
        // Confirming clears the stored login and finishes the hosting activity; cancelling only
        // closes the dialog.
        DialogUtil.createV7AlertDialog(getActivity(), "退出登录", "是否确认退出登录？", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearLoginInfo();
                getActivity().finish();
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through and do nothing.
        switch (v.getId()) {
            case R.id.fragment_pinfo_headimage:
                showMenu();
                break;
            case R.id.fragment_pinfo_changePwdBtn:
                Intent intent = new Intent(getActivity(), ModifyPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.fragment_pinfo_aboutBtn:
                Intent intent2 = new Intent(getActivity(), AboutActivity.class);
                startActivity(intent2);
                break;
            case R.id.fragment_pinfo_updateBtn:
                updateDo();
                break;
            case R.id.fragment_pinfo_newsBtn:
                Intent intent3 = new Intent(getActivity(), NewsActivity.class);
                startActivity(intent3);
                break;
            case R.id.fragment_pinfo_qrCodeBtn:
                Intent intent5=new Intent(getActivity(),QRCodeShowActivity.class);
                startActivity(intent5);
                break;
            case R.id.fragment_pinfo_leaveBtn:
                Intent intent4 = new Intent(getActivity(), LeaveListActivity.class);
                startActivity(intent4);
                break;
            case R.id.fragment_pinfo_serCityChangeBtn:
                Intent intent6 = new Intent(getActivity(), ServiceSelectActivity.class);
                // This is the only row that passes an extra to the screen it opens.
                intent6.putExtra("isEdit", true);
                startActivity(intent6);
                break;
        }
    }

    private void showMenu() {
        ActionSheet.createBuilder(getActivity(), getChildFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("拍照", "从相册选择", "查看大图")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // The index follows the order of setOtherButtonTitles: 0 is camera, 1 is
                        // gallery, 2 views the current avatar. Camera and gallery use request
                        // codes 1000 and 1001 but share callback, which does not branch on the
                        // code.
                        switch (index) {
                            case 0:
                                GalleryFinal.openCamera(1000, callback);
                                break;
                            case 1:
                                GalleryFinal.openGallerySingle(1001, callback);
                                break;
                            case 2:
                                showWideImage();
                                break;
                        }
                    }
                }).show();
    }

    /**
     * Shows the avatar full screen in a zoomable PhotoView, preferring the photo picked this
     * session over the server URL; a tap anywhere dismisses it.
     */
    @SuppressLint("InflateParams")
    private void showWideImage() {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        PhotoView contentView = (PhotoView) getActivity().getLayoutInflater().inflate(R.layout.dialog_showwideimage_single_layout, null);
        if (cropUri == null) {
            displayImage(contentView, photoUrl, R.mipmap.ic_login_photo_gray);
        } else {
            contentView.setImageURI(cropUri);
        }
        contentView.setMaximumScale(10f);
        contentView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float v, float v1) {
                dialog.dismiss();
            }
        });
        // The dialog is shown before its content and window attributes are set, so these replace
        // the AlertDialog's default layout and sizing.
        dialog.show();
        final Window win = dialog.getWindow();
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        win.setWindowAnimations(R.style.headDialogAnim);
        win.setBackgroundDrawableResource(R.color.app_text_black);
        // Clearing the decor padding and setting both dimensions to MATCH_PARENT lets the image
        // fill the whole screen over the black background.
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
    }

    /**
     * Shared result handler for both camera and gallery picks.
     */
    GalleryFinal.OnHanlderResultCallback callback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                int size = resultList.size();
                System.out.println("选择照片size: " + size);
                // Only a result of exactly one photo is acted on; a null list or any other size is
                // ignored. The photo is shown before the upload finishes, and the waiting
                // indicator shown here is hidden by the upload callbacks.
                if (size == 1) {
                    cropUri = Uri.parse(resultList.get(0).getPhotoPath());
                    headImageV.setImageURI(cropUri);
                    System.out.println("uri:" + cropUri);

                    showWaiting(true);
                    uploadImageDo(cropUri);

                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    private void uploadImageDo(Uri uri) {
        // cropUri was made with Uri.parse from a file path, so toString gives that path back for
        // File.
        String filePath = uri.toString();
        File file = new File(filePath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        Map<String, RequestBody> map = new HashMap<>();
        System.out.println("fileName:" + file.getName());
        // The key embeds a closing quote and a filename attribute. When it is written as a part
        // name, the part header carries both the name photo and the file's name.
        map.put("photo\"; filename=\"" + file.getName(), requestBody);

        Call<BaseBean> call = UserService.uploadHeadImage(userToken, map);
        call.enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                System.out.println(response.code());
                if (response.isSuccessful()) {
                    BaseBean body = response.body();
                    if (body == null) {
                        DialogUtil.createToast(getActivity(), "数据访问失败", false);
                    } else {
                        String resultCode = body.getResultCode();
                        String resultMsg = body.getResultMsg();
                        // Code 0 posts UserInfoChangeBean so the profile is refetched. Separately,
                        // any code other than 202, including 0, shows resultMsg as a toast.
                        if (resultCode.equals("0")) {
                            EventBus.getDefault().post(new UserInfoChangeBean());
                        }
                        if (resultCode.equals("202")) {
                        } else {
                            DialogUtil.createToast(getActivity(), resultMsg, false);
                        }
                    }
                }
                // Hides the indicator on every HTTP response, successful or not.
                showWaiting(false);
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                System.out.println("fail:" + t.toString());
                DialogUtil.createToast(getActivity(), "服务器访问失败请稍后重试", false);
                showWaiting(false);
            }
        });
    }

    private void updateDo() {
        UpdateUtil.getInstance().checkUpdate(getActivity(), 10003, null);
    }
}
