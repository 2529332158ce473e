package com.bridador.tab.ui.dialog;

import android.content.Context;

/**
 * The two-button prompt (TwoButtonDialog) under the name the health screens use.
 */
public class LackspacetDialog extends TwoButtonDialog {

    public LackspacetDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
