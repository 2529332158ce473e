package com.bridador.tab.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.bridador.tab.R;

/**
 * A spinner with a line of text, shown while something runs.
 */
public class LoadingDialog extends DialogFragment {
    private String tips;
    private TextView tvTips;
    private boolean isShow;

    public LoadingDialog() {
    }

    public LoadingDialog(String tips) {
        this.tips = tips;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View root = inflater.inflate(R.layout.dialog_loading, container, false);
        tvTips = root.findViewById(R.id.tv_loading_tips);
        tvTips.setText(tips);
        return root;
    }

    public void updateTips(String tips) {
        this.tips = tips;
        if (tvTips != null) {
            tvTips.setText(tips);
        }
    }

    public boolean isShow() {
        return isShow;
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        isShow = true;
        super.show(manager, tag);
    }

    @Override
    public void onDestroyView() {
        isShow = false;
        super.onDestroyView();
    }
}
