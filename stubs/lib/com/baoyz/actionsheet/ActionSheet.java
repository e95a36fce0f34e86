/*
 * Stand-in for ActionSheet (com.baoyz.actionsheet, support-fragment flavour): a dialog at the
 * bottom of the screen with one button per title and a cancel button; it reports the chosen one.
 */
package com.baoyz.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A DialogFragment showing a plain Dialog at the bottom here; the library's ActionSheet is a
 * Fragment that animates its own panel onto the activity's decor view.
 */
public class ActionSheet extends DialogFragment {

    private ActionSheetListener listener;
    private boolean cancelled = true;

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        String[] titles = arguments.getStringArray("other_button_titles");
        for (int i = 0; titles != null && i < titles.length; i++) {
            final int index = i;
            addButton(layout, titles[i], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelled = false;
                    dismiss();
                    if (listener != null) {
                        listener.onOtherButtonClick(ActionSheet.this, index);
                    }
                }
            });
        }
        addButton(layout, arguments.getString("cancel_button_title"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(arguments.getBoolean("cancelable_ontouchoutside"));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return dialog;
    }

    private void addButton(LinearLayout layout, String title, View.OnClickListener onClickListener) {
        Button button = new Button(getActivity());
        button.setText(title);
        button.setOnClickListener(onClickListener);
        layout.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss(this, cancelled);
        }
    }

    public static class Builder {
        private final FragmentManager fragmentManager;
        private final Bundle arguments = new Bundle();
        private ActionSheetListener listener;

        Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            arguments.putString("cancel_button_title", title);
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            arguments.putStringArray("other_button_titles", titles);
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            arguments.putBoolean("cancelable_ontouchoutside", cancelable);
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public ActionSheet show() {
            ActionSheet actionSheet = new ActionSheet();
            actionSheet.setArguments(arguments);
            actionSheet.listener = listener;
            actionSheet.show(fragmentManager, "actionSheet");
            return actionSheet;
        }
    }
}
