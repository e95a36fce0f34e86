/*
 * Shows the user's profile (nickname, login name, address, avatar) loaded from
 * UserService.getUserInfo and lets the user replace the avatar. Tapping the head layout opens an
 * image picker through DialogUtil.imageSelect, and a single picked photo is shown at once, kept in
 * cropUri and uploaded as multipart. Tapping the avatar opens a full-screen zoomable dialog that
 * prefers cropUri over the server photoUrl. A successful upload posts UserInfoChangeBean on
 * EventBus.
 */
package com.fenlavel.homemaking.pinfo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.fenlavel.homemaking.EventBus.UserInfoChangeBean;
import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.base.BaseActivity;
import com.fenlavel.homemaking.network.bean.BaseBean;
import com.fenlavel.homemaking.network.bean.UserInfoBean;
import com.fenlavel.homemaking.network.service.UserService;
import com.fenlavel.homemaking.util.DialogUtil;

import de.hdodenhof.circleimageview.CircleImageView;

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

/**
 * @描述： 个人信息
 */

public class PInfoDetailActivity extends BaseActivity implements View.OnClickListener {
    private CircleImageView headImageV;
    /**
     * Avatar URL last received from the server, shown by the full-screen viewer while no local
     * photo has been picked.
     */
    private String photoUrl = "";
    /**
     * Local path of the picked photo; once set, the viewer shows it instead of photoUrl.
     */
    private Uri cropUri = null;
    private TextView nameTv;
    private TextView phoneTv;
    private TextView addressTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinfo_detail);

        initView();
        initData();
    }

    private void initView() {
        initToolbar("个人信息");
        nameTv = (TextView) findViewById(R.id.pinfo_detail_nameTv);
        phoneTv = (TextView) findViewById(R.id.pinfo_detail_phoneTv);
        addressTv = (TextView) findViewById(R.id.pinfo_detail_addressTv);
        FrameLayout headLayout = (FrameLayout) findViewById(R.id.pinfo_detail_headLayout);
        headImageV = (CircleImageView) findViewById(R.id.pinfo_detail_headV);
        assert headLayout != null;
        headLayout.setOnClickListener(this);
        headImageV.setOnClickListener(this);
    }

    private void initData() {
        getUserInfo();
    }


    /**
     * Updates the text fields and photoUrl together so the viewer and the small avatar show the
     * same server image.
     */
    private void refreshView(UserInfoBean.ResultBodyBean resultBody) {
        if (resultBody == null) return;
        nameTv.setText(resultBody.getNickname());
        phoneTv.setText(resultBody.getLoginname());
        addressTv.setText(resultBody.getAddress());
        photoUrl = resultBody.getAvatarUrl();
        displayImage(headImageV, photoUrl, R.mipmap.ic_login_photo_gray);
    }


    /**
     * 获取个人信息
     */
    private void getUserInfo() {
        // The indicator shown here is hidden in both callbacks.
        showWaiting(true);
        Call<UserInfoBean> userInfo = UserService.getUserInfo(userToken);
        userInfo.enqueue(new Callback<UserInfoBean>() {
            @Override
            public void onResponse(Call<UserInfoBean> call, Response<UserInfoBean> response) {
                // A failed status, empty body or missing result body leaves the views unchanged
                // and only hides the indicator.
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
                DialogUtil.createToast(mContext, "服务器连接失败请检查网络", false);
                showWaiting(false);
            }
        });
    }


    /**
     * 展示大图
     */
    @SuppressLint("InflateParams")
    private void showWideImage() {
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        final PhotoView contentView = (PhotoView) getLayoutInflater()
                .inflate(R.layout.dialog_showwideimage_single_layout, null);
        // A locally picked photo takes precedence, so the viewer shows the new avatar even before
        // the server reports it.
        if (cropUri == null) {
            displayImage(contentView, photoUrl, R.mipmap.ic_login_photo_gray);
        } else {
            contentView.setImageURI(cropUri);
        }
        contentView.setMaximumScale(10);
        contentView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float v, float v1) {
                dialog.dismiss();
            }
        });
        // show() comes before setContentView because AlertDialog installs its own layout when
        // first shown, which would replace a view set earlier.
        dialog.show();

        Window win = dialog.getWindow();

        dialog.setContentView(contentView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        win.setWindowAnimations(R.style.headDialogAnim);
        win.setBackgroundDrawableResource(R.color.app_text_black);
        win.getDecorView().setPadding(0, 0, 0, 0);

        // Stretches the window to the full screen so the zoomable image fills it, with decor
        // padding removed above.
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
    }

    /**
     * 上传图像
     */
    private void uploadImageDo(Uri uri) {
        // cropUri was parsed from a plain picker path, so toString gives back that path for File.
        String filePath = uri.toString();
        File file = new File(filePath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        Map<String, RequestBody> map = new HashMap<>();
        System.out.println("fileName:" + file.getName());
        // The key splices a filename into the part name; when the service sends this map as
        // multipart parts, this yields a part named photo carrying the file's name.
        map.put("photo\"; filename=\"" + file.getName(), requestBody);
        Call<BaseBean> call = UserService.uploadHeadImage(userToken, map);
        call.enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                System.out.println(response.code());
                if (response.isSuccessful()) {
                    BaseBean body = response.body();
                    if (body == null) {
                        DialogUtil.createToast(mContext, "数据访问失败", false);
                        showWaiting(false);
                        return;
                    }
                    String resultCode = body.getResultCode();
                    String resultMsg = body.getResultMsg();
                    // Code "0" posts UserInfoChangeBean; the server message is shown for every
                    // code except "202", including success.
                    if (resultCode.equals("0")) {
                        EventBus.getDefault().post(new UserInfoChangeBean());
                    }
                    if (!resultCode.equals("202")) {
                        DialogUtil.createToast(mContext, resultMsg, false);
                    }
                }
                // Hides the indicator that onClick showed before starting the upload.
                showWaiting(false);
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                System.out.println("fail:" + t.toString());
                DialogUtil.createToast(mContext, "服务器访问失败请稍后重试", false);
                showWaiting(false);
            }
        });
    }

    /**
     * Receives the event this activity posts after upload, but takes no action.
     */
    @Subscribe
    public void userInfoChange(UserInfoChangeBean user) {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pinfo_detail_headLayout:
                DialogUtil.imageSelect(mContext, this.getSupportFragmentManager(), new GalleryFinal.OnHanlderResultCallback() {
                    @Override
                    public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                        if (resultList == null) return;
                        int size = resultList.size();
                        System.out.println("选择照片size: " + size);
                        // Only exactly one picked photo triggers preview and upload; any other
                        // count is ignored.
                        if (size == 1) {
                            cropUri = Uri.parse(resultList.get(0).getPhotoPath());
                            headImageV.setImageURI(cropUri);
                            System.out.println("uri:" + cropUri);
                            showWaiting(true);
                            //上传头像
                            uploadImageDo(cropUri);
                        }
                    }

                    @Override
                    public void onHanlderFailure(int requestCode, String errorMsg) {
                        Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.pinfo_detail_headV:
                showWideImage();
                break;
            default:
                break;
        }
    }
}
