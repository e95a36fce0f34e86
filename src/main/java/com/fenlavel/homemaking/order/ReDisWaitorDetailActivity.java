/*
 * Shows one service worker's details: it reads a worker id and company id from the launching
 * intent, requests the details asynchronously through OrderService, and fills the bound views from
 * the response. Failures end in a toast, a tap on the no-network view repeats the request, and the
 * score and skill list are reshaped for display.
 */
package com.fenlavel.homemaking.order;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.base.BaseActivity;
import com.fenlavel.homemaking.base.RetrofitCallback;
import com.fenlavel.homemaking.network.bean.ReDisWaitorDetailBean;
import com.fenlavel.homemaking.network.service.OrderService;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.util.List;

import retrofit2.Call;

/**选择转派服务人对象详情界面*/
public class ReDisWaitorDetailActivity extends BaseActivity {
    /**
     * Both come from intent extras and must be non-null, or the screen closes at once; each retry
     * reuses them.
     */
    private String waiterId;
    private String companyId;

    @BindView(R.id.nameTv)
    TextView nameTv;
    @BindView(R.id.sexTv)
    TextView sexTv;
    @BindView(R.id.ratingBar)
    SimpleRatingBar ratingBar;
    @BindView(R.id.ratingTv)
    TextView ratingTv;
    @BindView(R.id.idTv)
    TextView idTv;
    @BindView(R.id.phoneTv)
    TextView phoneTv;
    @BindView(R.id.addressTv)
    TextView addressTv;
    @BindView(R.id.companyTv)
    TextView companyTv;
    @BindView(R.id.skillTv)
    TextView skillTv;
    @BindView(R.id.headimageV)
    CircleImageView headimageV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rediswaitordetail);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        initToolbar("服务人员详情");
        initNoNetView();
        isNet(isNetConnected);
        Intent intent = getIntent();
        waiterId = intent.getStringExtra("waiterId");
        companyId = intent.getStringExtra("companyId");

        if (waiterId != null && companyId != null) {
            showWaiting(true);
            getWaitorDetail();

        } else {
            showToast("内部错误!");
            finish();
        }
    }

    private void getWaitorDetail() {
        Call<ReDisWaitorDetailBean> call = OrderService.getWaitorDetail(userToken, waiterId, companyId);
        call.enqueue(new RetrofitCallback<ReDisWaitorDetailBean>(mContext) {
            @Override
            public void onResponse(Call<ReDisWaitorDetailBean> call, ReDisWaitorDetailBean body) {
                // The waiting indicator is cleared first, so it also goes away when the result is
                // rejected below.
                showWaiting(false);
                ReDisWaitorDetailBean.ResultBodyBean resultBody = body.getResultBody();
                String resultMsg = body.getResultMsg();
                // Views are updated only when both the result body and the worker info are
                // present; otherwise the server message or a fixed text is toasted.
                if (resultBody == null) {//获取服务人员详情失败
                    showToast(resultMsg);
                } else {
                    ReDisWaitorDetailBean.ResultBodyBean.WaiterinfoBean waiterinfo = resultBody.getWaiterinfo();
                    if (waiterinfo == null) {
                        showToast("服务人员信息获取失败");
                    } else {
                        refreshView(waiterinfo);//更新显示数据
                    }
                }
            }
        });
    }


    private void refreshView(ReDisWaitorDetailBean.ResultBodyBean.WaiterinfoBean waiterinfo) {
        nameTv.setText(waiterinfo.getName());
        sexTv.setText(waiterinfo.getSex());
        displayImage(headimageV, waiterinfo.getPhotoUrl());
        // The score is divided by 100, rounded half-up to two places, then multiplied by 5 for the
        // star bar; for example 87 gives 0.87 and then 4.35, 93.5 gives 0.94 and then 4.7, and a
        // null score gives 0.
        BigDecimal bigDecimal = new BigDecimal(waiterinfo.getScore() == null ? 0.0 : waiterinfo.getScore().doubleValue());
        BigDecimal scoreBig = bigDecimal.divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal("5"));
        float score = scoreBig.floatValue();
        ratingBar.setRating(score);
        ratingTv.setText("服务综合评分: " + score + "分");

        idTv.setText(waiterinfo.getNumber());
        phoneTv.setText(waiterinfo.getTel());
        addressTv.setText("地址");
        companyTv.setText(waiterinfo.getCompanyName());

        List<String> skillArray = waiterinfo.getServices();
        String skillStr = "";
        // Builds a numbered list with one skill per line and no trailing newline, so [a, b]
        // becomes "1.a\n2.b"; a list holding just one empty string shows "无", and an empty list
        // leaves the text empty.
        for (int i = 0; i < skillArray.size(); i++) {
            if (skillArray.size() == 1 && skillArray.get(0).isEmpty()) {
                skillStr = "无";
                break;
            }

            if (i == skillArray.size() - 1) {
                skillStr += (i + 1) + "." + skillArray.get(i);
            } else {
                skillStr += (i + 1) + "." + skillArray.get(i) + "\n";
            }
        }
        skillTv.setText(skillStr);
    }

    @OnClick(R.id.layout_noNetView)
    public void onClick() {
        isNet(isNetConnected);
        getWaitorDetail();
    }
}
