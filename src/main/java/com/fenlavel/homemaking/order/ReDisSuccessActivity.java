/*
 * Shows a status screen with two buttons: one closes this screen to return to the one below it,
 * the other brings the main screen back to the front.
 */
package com.fenlavel.homemaking.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.base.BaseActivity;
import com.fenlavel.homemaking.main.MainActivity;

public class ReDisSuccessActivity extends BaseActivity {
    @BindView(R.id.detailBtn)
    Button detailBtn;
    @BindView(R.id.fpageBtn)
    Button fpageBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redissuccess);
        ButterKnife.bind(this);
        initData();
    }

    private void initData(){
        initToolbar("转派状态");
    }

    @OnClick({R.id.detailBtn, R.id.fpageBtn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.detailBtn://工单详情
                finish();
                break;
            case R.id.fpageBtn://返回首页
                Intent intent = new Intent(mContext, MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task and finishes
                // the activities above it instead of stacking a new copy; this screen does not
                // call finish itself.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
        }
    }
}
