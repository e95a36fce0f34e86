/*
 * Stand-in for the zbar scanner's CaptureFragment (com.zbar.lib), the QR sign-in/out page: instead
 * of the camera, a field where the code is typed. "确定" hands the code back as a scan does: the host
 * gets result code 1 with an Intent carrying it in the "result" extra, and finishes. Only the
 * order's own code (the "number" argument) is taken; another gets a message and the page stays.
 */
package com.zbar.lib;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CaptureFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return CaptureActivity.codeForm(getActivity(), 1, getArguments().getString("number"));
    }
}
