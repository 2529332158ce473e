package com.bridador.tab.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bridador.tab.R;

/**
 * The two-button prompt (ui.dialog.TwoButtonDialog) with a second line of text under the message.
 */
public class TwoButtonDialog extends com.bridador.tab.ui.dialog.TwoButtonDialog {

    public TwoButtonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setContext(String text) {
        TextView content = findViewById(R.id.dialog_content);
        content.setText(text);
        content.setVisibility(View.VISIBLE);
    }
}
