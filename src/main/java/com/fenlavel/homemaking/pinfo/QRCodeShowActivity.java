/*
 * Shows two QR code images, each loaded into an ImageView bound by ButterKnife from a fixed path
 * under BaseService.BASE_URL.
 */
package com.fenlavel.homemaking.pinfo;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.base.BaseActivity;
import com.fenlavel.homemaking.network.service.BaseService;

public class QRCodeShowActivity extends BaseActivity {
    @BindView(R.id.eldercare_iv)
    ImageView eldercareIv;
    @BindView(R.id.enjoycare_iv)
    ImageView enjoycareIv;
    /**
     * Both URLs are built once per instance from the shared base URL.
     */
    public final String ELDERCARE_QRIMAGE_URL = BaseService.BASE_URL + "url/uploadFiles/uploadImgs/qrcode/eldercare.jpg";
    public final String ENJOYCARE_QRIMAGE_URL = BaseService.BASE_URL + "url/uploadFiles/uploadImgs/qrcode/eldercare_parent.jpg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcodeshow);
        // Binding must follow setContentView so the ids resolve, and initData uses the bound
        // views.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        initToolbar("APP二维码");
        displayImage(eldercareIv, ELDERCARE_QRIMAGE_URL);
        displayImage(enjoycareIv, ENJOYCARE_QRIMAGE_URL);
    }
}
