package com.bridador.tab.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.bridador.tab.R;

/**
 * The top bar's "+" menu: sport settings (only on the sport tab, see show/Hind), add a device, scan a code.
 */
public class AddDevicePopWinShare extends PopupWindow {
    private final View sportSetting;

    public AddDevicePopWinShare(Activity context, View.OnClickListener itemsOnClick, int width, int height) {
        super(context);
        View mainView = LayoutInflater.from(context).inflate(R.layout.add_device_dialog, null);
        sportSetting = mainView.findViewById(R.id.setting_);
        int[] items = {R.id.setting_, R.id.expect_tv, R.id.complain_tv12, R.id.complain_tv};
        for (int id : items) {
            mainView.findViewById(id).setOnClickListener(itemsOnClick);
        }
        setContentView(mainView);
        setWidth(width);
        setHeight(height);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /** Shows the sport settings item. */
    public void show() {
        sportSetting.setVisibility(View.VISIBLE);
    }

    /** Hides the sport settings item. */
    public void Hind() {
        sportSetting.setVisibility(View.GONE);
    }
}
