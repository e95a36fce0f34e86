/*
 * Stand-in for the zbar scanner's CaptureFragment (com.zbar.lib), the QR sign-in/out page: instead
 * of the camera, a field where the code is typed. A code equal to the order's "number" argument
 * signs: the host gets result code 1 with an Intent (extra "result") and finishes; any other code
 * is refused with a toast.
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
import android.widget.Toast;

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
                if (result.isEmpty()) {
                    return;
                }
                if (result.equals(getArguments().getString("number"))) {
                    getActivity().setResult(1, new Intent().putExtra("result", result));
                    getActivity().finish();
                } else {
                    Toast.makeText(getActivity(), "二维码与订单不符", Toast.LENGTH_SHORT).show();
                }
            }
        });
        layout.addView(codeEdit);
        layout.addView(sureButton);
        return layout;
    }
}
