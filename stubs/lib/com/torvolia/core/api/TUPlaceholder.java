// Stand-in for the ad SDK (com.torvolia): the plain full-screen placeholder that stands for an ad,
// with the buttons a viewer has (watch to the end, close), and the main-thread callbacks.
package com.torvolia.core.api;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class TUPlaceholder {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private TUPlaceholder() {
    }

    public static void post(Runnable callback) {
        MAIN.post(callback);
    }

    /**
     * Shows the placeholder; endLabel (null: none) runs onEnd once, close runs onClose and dismisses.
     */
    public static Dialog show(Activity activity, String title, String endLabel, Runnable onEnd, Runnable onClose) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setBackgroundColor(Color.rgb(0x26, 0x32, 0x38));
        TextView text = new TextView(activity);
        text.setText(title);
        text.setTextColor(Color.WHITE);
        text.setTextSize(24);
        content.addView(text);
        if (endLabel != null) {
            Button end = new Button(activity);
            end.setText(endLabel);
            end.setOnClickListener(v -> {
                end.setEnabled(false);
                onEnd.run();
            });
            content.addView(end);
        }
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> {
            dialog.dismiss();
            onClose.run();
        });
        content.addView(close);
        dialog.setContentView(content);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
