/*
 * Stand-in for the zbar scanner's CaptureFragment (com.zbar.lib), the QR sign-in/out page: instead
 * of the camera, a field where the code is typed. "确定" hands the code back as a scan does: the host
 * gets result code 1 with an Intent carrying it in the "result" extra, and finishes.
 */
package com.zbar.lib;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText codeEdit = new EditText(getActivity());
        codeEdit.setHint("二维码内容");
        Button sureButton = new Button(getActivity());
        sureButton.setText("确定");
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String result = codeEdit.getText().toString();
                if (!result.isEmpty()) {
                    getActivity().setResult(1, new Intent().putExtra("result", result));
                    getActivity().finish();
                }
            }
        });
        layout.addView(codeEdit);
        layout.addView(sureButton);
        return layout;
    }
}
