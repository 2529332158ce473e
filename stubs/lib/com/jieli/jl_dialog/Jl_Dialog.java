// Stand-in for the Jieli dialog library (not served by any registry): a two-button dialog with a
// title and a message, built in code.
package com.jieli.jl_dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

public class Jl_Dialog extends DialogFragment {
    private Builder builder = new Builder();

    public static Builder builder() {
        return new Builder();
    }

    public boolean isShow() {
        Dialog dialog = getDialog();
        return isAdded() && dialog != null && dialog.isShowing();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        if (builder.title != null) root.addView(text(builder.title, Color.BLACK, 18));
        if (builder.content != null) root.addView(text(builder.content, Color.DKGRAY, 15));
        LinearLayout buttons = new LinearLayout(requireContext());
        buttons.setPadding(0, pad, 0, 0);
        if (builder.left != null) buttons.addView(button(builder.left, builder.leftColor, builder.leftClickListener));
        if (builder.right != null) buttons.addView(button(builder.right, builder.rightColor, builder.rightClickListener));
        root.addView(buttons);
        return root;
    }

    private TextView text(String s, int color, int sp) {
        TextView tv = new TextView(requireContext());
        tv.setText(s);
        tv.setTextColor(color);
        tv.setTextSize(sp);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private TextView button(String s, int color, OnViewClickListener listener) {
        TextView tv = text(s, color, 16);
        tv.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        tv.setOnClickListener(v -> {
            if (listener != null) listener.onClick(v, this);
            else dismiss();
        });
        return tv;
    }

    public interface OnViewClickListener {
        void onClick(View v, DialogFragment dialogFragment);
    }

    public static class Builder {
        private String title;
        private String content;
        private String left;
        private String right;
        private int leftColor = Color.GRAY;
        private int rightColor = Color.BLACK;
        private boolean cancel = true;
        private OnViewClickListener leftClickListener;
        private OnViewClickListener rightClickListener;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder cancel(boolean cancel) {
            this.cancel = cancel;
            return this;
        }

        public Builder left(String left) {
            this.left = left;
            return this;
        }

        public Builder leftColor(int color) {
            this.leftColor = color;
            return this;
        }

        public Builder leftClickListener(OnViewClickListener listener) {
            this.leftClickListener = listener;
            return this;
        }

        public Builder right(String right) {
            this.right = right;
            return this;
        }

        public Builder rightColor(int color) {
            this.rightColor = color;
            return this;
        }

        public Builder rightClickListener(OnViewClickListener listener) {
            this.rightClickListener = listener;
            return this;
        }

        public Jl_Dialog build() {
            Jl_Dialog dialog = new Jl_Dialog();
            dialog.builder = this;
            dialog.setCancelable(cancel);
            return dialog;
        }
    }
}
