/*
 * Shows a privacy dialog from dialog_privacy1 with its own theme; back presses and outside touches
 * do not dismiss it, so the caller has to.
 */
package com.bridador.tab.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import com.bridador.tab.R;

public class PrivacyDialog1 extends Dialog {

    public PrivacyDialog1(@NonNull Context context) {
        super(context, R.style.PrivacyThemeDialog);
        setContentView(R.layout.dialog_privacy1);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
