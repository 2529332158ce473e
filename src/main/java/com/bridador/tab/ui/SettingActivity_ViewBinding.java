/*
 * Butter Knife binding that fills SettingActivity's six view fields (three RelativeLayout rows,
 * the unit TextView and two SwitchView toggles) from a root view, which defaults to the window's
 * decor view. Every lookup is required and typed, so a missing id or a wrong class fails during
 * binding. unbind clears the stored target first and then the fields.
 */
package com.bridador.tab.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridador.tab.R;
import com.bridador.tab.view.SwitchView;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.taget_rl = Utils.findRequiredViewAsType(source, R.id.taget_rl, "field 'taget_rl'", RelativeLayout.class);
    target.unit_setting_rl = Utils.findRequiredViewAsType(source, R.id.unit_setting_rl, "field 'unit_setting_rl'", RelativeLayout.class);
    target.unit_setting_tv = Utils.findRequiredViewAsType(source, R.id.unit_setting_tv, "field 'unit_setting_tv'", TextView.class);
    target.privacy_rl = Utils.findRequiredViewAsType(source, R.id.privacy_rl, "field 'privacy_rl'", RelativeLayout.class);
    target.wifi_download_sw = Utils.findRequiredViewAsType(source, R.id.wifi_download_sw, "field 'wifi_download_sw'", SwitchView.class);
    target.msg_message_push_sw = Utils.findRequiredViewAsType(source, R.id.msg_message_push_sw, "field 'msg_message_push_sw'", SwitchView.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The switch listeners and onResume use these fields, so they must not run after this point.
    target.taget_rl = null;
    target.unit_setting_rl = null;
    target.unit_setting_tv = null;
    target.privacy_rl = null;
    target.wifi_download_sw = null;
    target.msg_message_push_sw = null;
  }
}
