/*
 * Shows a confirmation dialog anchored to the bottom of the screen at full width, with a message
 * and two buttons, inflated from log_off_dialog. onCreate inflates the layout, places the window
 * through windowColor, looks up the views and wires both buttons. Each click first dismisses the
 * dialog and then forwards to the optional dialogButtonClick listener. The text and colour setters
 * write straight into those views, so they only work once onCreate has run, which happens when the
 * dialog is first shown.
 */
package com.bridador.tab.ui.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.bridador.tab.R;

public class LogOffDialog extends Dialog {

    private TextView tv_tip;

    private Button back_accoun_tx;
    private Button btn_no;//取消退出
    /**
     * Optional receiver of button clicks; when it is null, either button just dismisses the
     * dialog.
     */
    private dialogButtonClick buttonClick;

    public LogOffDialog(Context context) {
        super(context);
    }

    public LogOffDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.log_off_dialog);
        windowColor();
        tv_tip = (TextView) findViewById(R.id.dialog_message);

        back_accoun_tx = (Button) findViewById(R.id.back_accoun_tx);
        btn_no = (Button) findViewById(R.id.dialog_cancel);

        back_accoun_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes before the callback, so the listener runs with the dialog
                // already closed.
                dismiss();
                if (buttonClick != null) {
                    buttonClick.buttonOkClick();
                }
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (buttonClick != null) {
                    buttonClick.buttonCancelClick();
                }
            }
        });
    }

    public void setDialogOnClickListener(dialogButtonClick listener) {
        buttonClick = listener;
    }


    public interface dialogButtonClick {
        /**
         * 退出登录
         */
        void buttonOkClick();

        /**
         * 取消
         */
        void buttonCancelClick();
    }

    /**
     * tv_tip is assigned only in onCreate, so call this after show(); before that the field is
     * still null.
     */
    public void setDialogMsg(String msg) {
        tv_tip.setText(msg);
    }

    /**
     * The int overload takes a string resource id, which the TextView resolves itself.
     */
    public void setDialogMsg(int msg) {
        tv_tip.setText(msg);
    }


    public void setDialogOKMsg(String msg) {
        back_accoun_tx.setText(msg);
    }

    public void setDialogCancelMsg(String msg) {
        btn_no.setText(msg);
    }


    public void setDialogOKMsg(int msg) {
        back_accoun_tx.setText(msg);
    }

    public void setDialogCancelMsg(int msg) {
        btn_no.setText(msg);
    }

    /**
     * Recolours only the confirm button; the cancel button keeps the colour from its layout.
     */
    public void setTextColor(int color){
        back_accoun_tx.setTextColor(color);
    }

    /**
     * 设置窗口在底部全宽显示
     */
    @TargetApi(19)
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void windowColor() {
        Window window = getWindow();
        //取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Bottom gravity with MATCH_PARENT width and WRAP_CONTENT height makes the dialog span the
        // screen width and grow only as tall as its content.
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        attr.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getWindow().setAttributes(attr);
    }

}
