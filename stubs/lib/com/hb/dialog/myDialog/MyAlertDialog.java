// Stand-in for HBDialog (com.hb.dialog.myDialog), not served by a registry: an alert dialog with a
// title, a message and up to two buttons; a button runs its listener and closes the dialog.
package com.hb.dialog.myDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class MyAlertDialog {
    private final Context context;
    private AlertDialog dialog;

    public MyAlertDialog(Context context) {
        this.context = context;
    }

    public MyAlertDialog builder() {
        dialog = new AlertDialog.Builder(context).create();
        return this;
    }

    public MyAlertDialog setTitle(String title) {
        dialog.setTitle(title);
        return this;
    }

    public MyAlertDialog setMsg(String msg) {
        dialog.setMessage(msg);
        return this;
    }

    public MyAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        return button(DialogInterface.BUTTON_POSITIVE, text, listener);
    }

    public MyAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        return button(DialogInterface.BUTTON_NEGATIVE, text, listener);
    }

    private MyAlertDialog button(int which, String text, View.OnClickListener listener) {
        dialog.setButton(which, text, (d, w) -> {
            if (listener != null) {
                listener.onClick(dialog.getButton(w));
            }
        });
        return this;
    }
}
