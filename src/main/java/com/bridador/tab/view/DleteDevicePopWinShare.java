/*
 * A popup window that shows the delete_device_dialog layout at a width and height given by the
 * caller. Clicks on its delete_devices_tv label go to the listener passed in, when one is given.
 */
package com.bridador.tab.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bridador.tab.R;

public class DleteDevicePopWinShare extends PopupWindow {

	private View mainView;
	private TextView layoutCopy;
	private TextView layoutShare;

	public DleteDevicePopWinShare(Activity mContext, View.OnClickListener itemsOnClick,int widths, int heights) {
		super(mContext);

		LayoutInflater inflater = LayoutInflater.from(mContext);
		mainView = inflater.inflate(R.layout.delete_device_dialog, null);
		layoutShare = (TextView) mainView.findViewById(R.id.delete_devices_tv);
		// With a null listener the label has no click handler.
		if (itemsOnClick != null) {
			layoutShare.setOnClickListener(itemsOnClick);
		}
		// 设置視圖
		this.setContentView(mainView);

		// The size comes straight from the caller's arguments; the layout is not measured.
		this.setWidth(widths);
		this.setHeight(heights);
		// 设置透明背景
		this.setBackgroundDrawable(new ColorDrawable(00000000));
	}

}
