/*
 * Butter Knife binding that finds select_wach_rl as a RelativeLayout for wach and wach_iv as an
 * ImageView, using the activity's decor view unless a root is passed in. unbind nulls both fields.
 */
package com.bridador.tab.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridador.tab.R;

public class SelectDevicesActivity_ViewBinding implements Unbinder {
  private SelectDevicesActivity target;

  public SelectDevicesActivity_ViewBinding(SelectDevicesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectDevicesActivity_ViewBinding(SelectDevicesActivity target, View source) {
    this.target = target;

    target.wach = Utils.findRequiredViewAsType(source, R.id.select_wach_rl, "field 'wach'", RelativeLayout.class);
    target.wach_iv = Utils.findRequiredViewAsType(source, R.id.wach_iv, "field 'wach_iv'", ImageView.class);
  }

  @Override
  public void unbind() {
    SelectDevicesActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wach = null;
    target.wach_iv = null;
  }
}
