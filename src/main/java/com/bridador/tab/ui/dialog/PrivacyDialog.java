package com.bridador.tab.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import com.bridador.tab.R;

/**
 * The privacy consent dialog; its caller sets the layout and the buttons.
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(@NonNull Context context) {
        super(context, R.style.PrivacyThemeDialog);
    }
}
