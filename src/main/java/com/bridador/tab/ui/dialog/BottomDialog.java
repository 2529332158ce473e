package com.bridador.tab.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.bridador.tab.R;

/**
 * The service hotline at the bottom of the screen: a dial button and a cancel button.
 */
public class BottomDialog extends Dialog {
    private dialogButtonClick buttonClick;

    public BottomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_hotline_dialog);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.call_btn).setOnClickListener(v ->
                getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5550100"))));
        findViewById(R.id.dialog_cancel).setOnClickListener(v -> {
            dismiss();
            if (buttonClick != null) {
                buttonClick.buttonCancelClick();
            }
        });
    }

    public void setDialogOnClickListener(dialogButtonClick listener) {
        buttonClick = listener;
    }

    public interface dialogButtonClick {
        void buttonCancelClick();
    }
}
