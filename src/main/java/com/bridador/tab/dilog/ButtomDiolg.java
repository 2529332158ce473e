/*
 * A confirm dialog with a message, an OK text view and a cancel button, built from the
 * restore_factor_dialog layout in onCreate. Both click handlers dismiss the dialog first. Each
 * then calls the matching method on the registered dialogButtonClick listener, if one is set. The
 * setDialog text setters use views that onCreate looks up, so they must run after the dialog has
 * been created, for example after show(). Before that the view fields are still null.
 */
package com.bridador.tab.dilog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bridador.tab.R;

public class ButtomDiolg   extends Dialog {
    private TextView tv_tip;
    private TextView btn_yes;
    private Button btn_no;

    public interface dialogButtonClick{
        public void buttonOkClick();
        public void buttonCancelClick();

    }
    /**
     * Receives both the OK and the cancel callbacks. While it is null, a click only dismisses the
     * dialog.
     */
    private dialogButtonClick buttonCancelClick;
    public ButtomDiolg(Context context) {
        super(context);
    }

    public ButtomDiolg(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.restore_factor_dialog);
        tv_tip= (TextView) findViewById(R.id.dilg_title_tv);
        btn_yes= (TextView) findViewById(R.id.expect_tv);
        btn_no= (Button) findViewById(R.id.dialog_cancel);
        // Draws the OK text bold through the paint's fake-bold flag, not through a bold typeface.
        btn_yes.getPaint().setFakeBoldText(true);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (buttonCancelClick!=null){
                    buttonCancelClick.buttonOkClick();
                }
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (buttonCancelClick!=null){
                    buttonCancelClick.buttonCancelClick();

                }
            }
        });
    }
    public void setDialogOnClickListener(dialogButtonClick buttonCancelClick){
        this.buttonCancelClick= buttonCancelClick;
    }
    public void setDialogMsg(String msg){
        tv_tip.setText(msg);
    }
    /**
     * The int overloads take a string resource id, not a number to display.
     */
    public void setDialogMsg(int msgRid){
        tv_tip.setText(msgRid);
    }
    public void setDialogOKMsg(String msg){
        btn_yes.setText(msg);
    }
    public void setDialogCancelMsg(String msg){
        btn_no.setText(msg);
    }
    public void setDialogOKMsg(int msg){
        btn_yes.setText(msg);
    }
    public void setDialogCancelMsg(int msg){
        btn_no.setText(msg);
    }
}
