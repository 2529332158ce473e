/*
 * Shows a general confirm and cancel dialog from common_dialog, with the confirm text drawn in
 * fake bold. onCreate looks up the message and both buttons and wires the clicks; each click
 * dismisses the dialog and then reports to the optional dialogButtonClick listener. The text
 * setters need onCreate to have run, which happens when the dialog is first shown.
 */
package com.bridador.tab.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bridador.tab.R;

public class TwoButtonDialog extends Dialog {

    private TextView tv_tip;
    private Button btn_yes;
    private Button btn_no;
    private dialogButtonClick buttonClick;

    public TwoButtonDialog(Context context) {
        super(context);
    }

    public TwoButtonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog);
        tv_tip = (TextView) findViewById(R.id.dialog_message);

        btn_yes = (Button) findViewById(R.id.dialog_ok);
        btn_no = (Button) findViewById(R.id.dialog_cancel);
        // Fake bold thickens the confirm text through the paint, without needing a bold typeface.
        Paint pt=btn_yes.getPaint();//用来获取文本的画笔
        pt.setFakeBoldText(true);//true那么该文本就是粗体

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the callback runs after the dialog is gone; with no
                // listener the click only dismisses.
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
         * 确定
         */
        void buttonOkClick();

        /**
         * 取消
         */
        void buttonCancelClick();
    }

    /**
     * tv_tip is null until onCreate runs, so set the message after show().
     */
    public void setDialogMsg(String msg) {
        tv_tip.setText(msg);
    }

    /**
     * Takes a string resource id that the TextView resolves itself.
     */
    public void setDialogMsg(int msg) {
        tv_tip.setText(msg);
    }


    public void setDialogOKMsg(String msg) {
        btn_yes.setText(msg);
    }

    public void setDialogCancelMsg(String msg) {
        btn_no.setText(msg);
    }


    public void setDialogOKMsg(int msg) {
        btn_yes.setText(msg);
    }

    public void setDialogCancelMsg(int msg) {
        btn_no.setText(msg);
    }
}
