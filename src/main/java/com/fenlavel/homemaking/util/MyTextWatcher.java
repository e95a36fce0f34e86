/*
 * Keeps a button enabled only while every given input has text. The constructor sets the state
 * once from the current text, and each afterTextChanged checks all the inputs again, not just the
 * one that changed. The watcher refreshes only for the inputs it is added to.
 */
package com.fenlavel.homemaking.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.TextView;

/**
 * 所有输入框都有内容时按钮才可用 (构造时即按当前内容设置)
 */
public class MyTextWatcher implements TextWatcher {

    private Button button;
    private TextView[] inputs;

    public MyTextWatcher(Button button, TextView... inputs) {
        this.button = button;
        this.inputs = inputs;
        refresh();
    }

    private void refresh() {
        boolean allFilled = true;
        for (TextView input : inputs) {
            // Whitespace counts as text. With no inputs the loop does not run and the button is
            // enabled.
            if (input.getText().length() == 0) {
                allFilled = false;
                break;
            }
        }
        button.setEnabled(allFilled);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        refresh();
    }
}
