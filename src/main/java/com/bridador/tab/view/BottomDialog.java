/*
 * Shows a two-button confirmation dialog built from the bottom_dialog layout. onCreate binds the
 * message text and both buttons; each button dismisses the dialog and then reports the choice to
 * an optional dialogButtonClick listener. The text setters write to views found in onCreate, so
 * they work only after the dialog has been created, for example after show().
 */
package com.bridador.tab.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bridador.tab.R;

public class BottomDialog extends Dialog{
    private TextView dialog_message_title;
    private Button btn_yes,btn_no;
    /**
     * Read at click time, so it may be set before or after the dialog is shown; while it is null,
     * a click only dismisses.
     */
    private dialogButtonClick buttonClick;

    public BottomDialog(Context context) {
        super(context);
    }
    public BottomDialog(Context context, int theme) {
        super(context, theme);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_dialog);
        dialog_message_title = (TextView) findViewById(R.id.dialog_message_title);
        btn_yes = (Button) findViewById(R.id.keep_moving_btn);
        btn_no = (Button) findViewById(R.id.end_movement_btn);
        btn_yes.getPaint().setFakeBoldText(true);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the listener runs while the dialog is
                // already closing.
                dismiss();
                if(buttonClick != null){
                    buttonClick.buttonOkClick();
                }
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(buttonClick != null){
                    buttonClick.buttonCancelClick();
                }
            }
        });
    }

    public void setDialogOnClickListener(dialogButtonClick buttonClick) {
        this.buttonClick = buttonClick;
    }


    /**
     * The int overloads take a string resource ID, which TextView resolves to text.
     */
    public void setDialogMsg(String message){
        dialog_message_title.setText(message);
    }
    public void setDialogMsg(int message){
        dialog_message_title.setText(message);
    }

    public void setDialogOKMsg(String message){
        btn_yes.setText(message);
    }
    public void setDialogCancelMsg(String message){
        btn_no.setText(message);
    }
    public void setDialogOKMsg(int message){
        btn_yes.setText(message);
    }
    public void setDialogCancelMsg(int message){
        btn_no.setText(message);
    }
    /**
     * Implemented by callers to learn which button closed the dialog; each click calls exactly one
     * of these methods.
     */
    public interface dialogButtonClick{
        void buttonOkClick();
        void buttonCancelClick();
    }
}
