package com.bridador.tab.ui.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog with the given style showing the given layout.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId, int layoutResId) {
        super(context, themeResId);
        setContentView(layoutResId);
    }
}
