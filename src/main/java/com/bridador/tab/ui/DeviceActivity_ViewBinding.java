/*
 * Connects the device screen's 32 views, found by resource id, to fields of a DeviceActivity and
 * releases them in unbind. The constructor runs every lookup in order against one source view. A
 * missing id or a view of another class stops binding with an IllegalStateException naming the
 * field in quotes, so the fields after it stay unset. unbind works only once: it takes the stored
 * target, clears the reference, then nulls each field the constructor set. Adding a view means
 * adding a line in both places.
 */
package com.bridador.tab.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridador.tab.R;
import com.bridador.tab.view.BatteryView;
import com.bridador.tab.view.MarqueTextView;

public class DeviceActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; it is the only link unbind has to them, and it becomes
   * null once unbind has run.
   */
  private DeviceActivity target;

  public DeviceActivity_ViewBinding(DeviceActivity target) {
    // Uses the window's decor view as the search root, which covers the whole layout set by
    // setContentView, so this constructor should only be called after the content view exists.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceActivity_ViewBinding(DeviceActivity target, View source) {
    this.target = target;

    // Most row containers here are typed as RelativeLayout, but some, such as
    // frequent_contacts_rl, are LinearLayout; the class passed must match the layout element
    // whatever the field name suggests.
    target.device_steeings_rl = Utils.findRequiredViewAsType(source, R.id.device_steeings_rl, "field 'device_steeings_rl'", RelativeLayout.class);
    target.message_noti_rl = Utils.findRequiredViewAsType(source, R.id.message_noti_rl, "field 'message_noti_rl'", RelativeLayout.class);
    target.restore_factory_settings_rl = Utils.findRequiredViewAsType(source, R.id.restore_factory_settings_rl, "field 'restore_factory_settings_rl'", RelativeLayout.class);
    target.firmware_updeat_rl = Utils.findRequiredViewAsType(source, R.id.firmware_updeat_rl, "field 'firmware_updeat_rl'", RelativeLayout.class);
    target.watch_ctrl_rl = Utils.findRequiredViewAsType(source, R.id.watch_ctrl_rl, "field 'watch_ctrl_rl'", RelativeLayout.class);
    target.miuss_rl = Utils.findRequiredViewAsType(source, R.id.miuss_rl, "field 'miuss_rl'", RelativeLayout.class);
    target.frequent_contacts_rl = Utils.findRequiredViewAsType(source, R.id.frequent_contacts_rl, "field 'frequent_contacts_rl'", LinearLayout.class);
    // The field name differs from the id it is bound to: field black holds the view with id
    // device_top_back.
    target.black = Utils.findRequiredViewAsType(source, R.id.device_top_back, "field 'black'", ImageButton.class);
    target.dev_state_tx = Utils.findRequiredViewAsType(source, R.id.dev_state_tx, "field 'dev_state_tx'", TextView.class);
    target.text_name = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'text_name'", TextView.class);
    // BatteryView here and MarqueTextView further down are the project's own view classes, so the
    // layout must use these classes or subclasses of them for the type check to pass.
    target.horizontalBattery = Utils.findRequiredViewAsType(source, R.id.horizontalBattery, "field 'horizontalBattery'", BatteryView.class);
    target.bytter_desc_tx = Utils.findRequiredViewAsType(source, R.id.bytter_desc_tx, "field 'bytter_desc_tx'", TextView.class);
    target.mTvStepCalorie = Utils.findRequiredViewAsType(source, R.id.mTvStepCalorie, "field 'mTvStepCalorie'", TextView.class);
    target.mTvStepDistance = Utils.findRequiredViewAsType(source, R.id.mTvStepDistance, "field 'mTvStepDistance'", TextView.class);
    target.device_step_tx = Utils.findRequiredViewAsType(source, R.id.device_step_tx, "field 'device_step_tx'", TextView.class);
    target.delete_popwind_btn = Utils.findRequiredViewAsType(source, R.id.delete_popwind_btn, "field 'delete_popwind_btn'", ImageButton.class);
    // The three dial images are bound one by one to separate fields rather than collected into a
    // list, so each needs its own id in the layout.
    target.dial_01_iv = Utils.findRequiredViewAsType(source, R.id.dial_01_iv, "field 'dial_01_iv'", ImageView.class);
    target.dial_02_iv = Utils.findRequiredViewAsType(source, R.id.dial_02_iv, "field 'dial_02_iv'", ImageView.class);
    target.dial_03_iv = Utils.findRequiredViewAsType(source, R.id.dial_03_iv, "field 'dial_03_iv'", ImageView.class);
    target.dial_more_rl = Utils.findRequiredViewAsType(source, R.id.dial_more_rl, "field 'dial_more_rl'", LinearLayout.class);
    target.custom_dail_rl = Utils.findRequiredViewAsType(source, R.id.custom_dail_rl, "field 'custom_dail_rl'", LinearLayout.class);
    target.find_the_bracelet_rl = Utils.findRequiredViewAsType(source, R.id.find_the_bracelet_rl, "field 'find_the_bracelet_rl'", LinearLayout.class);
    target.watch_max_iv = Utils.findRequiredViewAsType(source, R.id.watch_max_iv, "field 'watch_max_iv'", ImageView.class);
    target.looking_bracelet_tx = Utils.findRequiredViewAsType(source, R.id.looking_bracelet_tx, "field 'looking_bracelet_tx'", MarqueTextView.class);
    target.custom_dial_tx = Utils.findRequiredViewAsType(source, R.id.custom_dial_tx, "field 'custom_dial_tx'", MarqueTextView.class);
    target.remote_camera_rl = Utils.findRequiredViewAsType(source, R.id.remote_camera_rl, "field 'remote_camera_rl'", RelativeLayout.class);
    target.bing_code_rl = Utils.findRequiredViewAsType(source, R.id.bing_code_rl, "field 'bing_code_rl'", RelativeLayout.class);
    target.businesscard_rl = Utils.findRequiredViewAsType(source, R.id.businesscard_rl, "field 'businesscard_rl'", RelativeLayout.class);
    target.play_mail_rl = Utils.findRequiredViewAsType(source, R.id.play_mail_rl, "field 'play_mail_rl'", LinearLayout.class);
    target.weather_rl = Utils.findRequiredViewAsType(source, R.id.weather_rl, "field 'weather_rl'", RelativeLayout.class);
    target.record_rl = Utils.findRequiredViewAsType(source, R.id.record_rl, "field 'record_rl'", RelativeLayout.class);
    target.play_mail_r2 = Utils.findRequiredViewAsType(source, R.id.play_mail_r2, "field 'play_mail_r2'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target first makes a repeat call fail at the check above instead of
    // running again.
    this.target = null;

    // Nulls each of the 32 fields bound in the constructor, in the same order, so the activity no
    // longer holds the views; a field set there but left out here would keep its view.
    target.device_steeings_rl = null;
    target.message_noti_rl = null;
    target.restore_factory_settings_rl = null;
    target.firmware_updeat_rl = null;
    target.watch_ctrl_rl = null;
    target.miuss_rl = null;
    target.frequent_contacts_rl = null;
    target.black = null;
    target.dev_state_tx = null;
    target.text_name = null;
    target.horizontalBattery = null;
    target.bytter_desc_tx = null;
    target.mTvStepCalorie = null;
    target.mTvStepDistance = null;
    target.device_step_tx = null;
    target.delete_popwind_btn = null;
    target.dial_01_iv = null;
    target.dial_02_iv = null;
    target.dial_03_iv = null;
    target.dial_more_rl = null;
    target.custom_dail_rl = null;
    target.find_the_bracelet_rl = null;
    target.watch_max_iv = null;
    target.looking_bracelet_tx = null;
    target.custom_dial_tx = null;
    target.remote_camera_rl = null;
    target.bing_code_rl = null;
    target.businesscard_rl = null;
    target.play_mail_rl = null;
    target.weather_rl = null;
    target.record_rl = null;
    target.play_mail_r2 = null;
  }
}
