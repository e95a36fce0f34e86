/*
 * Stand-in for the zbar scanner's CaptureActivity (com.zbar.lib): instead of the camera, a field
 * where the code is typed; "确定" returns it as a scan does, RESULT_OK with the "result" extra.
 */
package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(codeForm(this, RESULT_OK, null));
    }

    /**
     * The typed code goes back to host with resultCode in the "result" extra, and host finishes.
     * With an expected code, any other code only gets a message and host stays open.
     */
    static View codeForm(final Activity host, final int resultCode, final String expected) {
        LinearLayout layout = new LinearLayout(host);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText codeEdit = new EditText(host);
        codeEdit.setHint("二维码内容");
        Button sureButton = new Button(host);
        sureButton.setText("确定");
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String result = codeEdit.getText().toString();
                if (expected != null && !result.isEmpty() && !expected.equals(result)) {
                    Toast.makeText(host, "二维码与工单不符", Toast.LENGTH_SHORT).show();
                } else if (!result.isEmpty()) {
                    host.setResult(resultCode, new Intent().putExtra("result", result));
                    host.finish();
                }
            }
        });
        layout.addView(codeEdit);
        layout.addView(sureButton);
        return layout;
    }
}
