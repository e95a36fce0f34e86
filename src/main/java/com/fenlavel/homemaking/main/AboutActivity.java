/*
 * Shows an about screen with the installed app's version name and a button that opens the service
 * agreement page in WebViewActivity. The activity is itself the click listener for that button.
 */
package com.fenlavel.homemaking.main;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.base.BaseActivity;
import com.fenlavel.homemaking.base.WebViewActivity;

public class AboutActivity extends BaseActivity implements View.OnClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();
    }

    private void initView() {
        initToolbar("关于");

        TextView versionShow = (TextView) findViewById(R.id.about_version_textView);
        Button protocolBtn=(Button)findViewById(R.id.about_protocal);

        // The version comes from the package manager's entry for this app's own package name. If
        // that lookup fails, the text view keeps whatever text the layout gives it.
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionShow.setText("当前版本: V" + packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        protocolBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.about_protocal:
                showProtocol();
                break;
        }
    }

    /**
     * The page address is handed to WebViewActivity under the "url" extra key.
     */
    private void showProtocol(){
        Intent intent=new Intent(this, WebViewActivity.class);
        intent.putExtra("url", "http://cms.vendor.example:6060/cms/static/agreement/homemaking.html");
        startActivity(intent);
    }
}
