/*
 * Binds eleven views of a DeviceSteintActivity by id into its fields and sets them back to null on
 * unbind. Four of them are the project's SwitchView; the rest are TextView, ImageButton and
 * LinearLayout. Each lookup fails with IllegalStateException if the id is absent from the source
 * view or the view there has another class. A second unbind throws because the first call clears
 * the stored target.
 */
package com.bridador.tab.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridador.tab.R;
import com.bridador.tab.view.SwitchView;

public class DeviceSteintActivity_ViewBinding implements Unbinder {
  private DeviceSteintActivity target;

  public DeviceSteintActivity_ViewBinding(DeviceSteintActivity target) {
    // Searches the window's decor view, so it must run after the activity's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceSteintActivity_ViewBinding(DeviceSteintActivity target, View source) {
    this.target = target;

    target.sedentaryreminder_switch_cbx = Utils.findRequiredViewAsType(source, R.id.sedentaryreminder_switch_cbx, "field 'sedentaryreminder_switch_cbx'", SwitchView.class);
    target.lift_wan_switch_cbx = Utils.findRequiredViewAsType(source, R.id.lift_wan_switch_cbx, "field 'lift_wan_switch_cbx'", SwitchView.class);
    target.time_one = Utils.findRequiredViewAsType(source, R.id.time_one, "field 'time_one'", TextView.class);
    target.time_two = Utils.findRequiredViewAsType(source, R.id.time_two, "field 'time_two'", TextView.class);
    target.language_synchronization_switch = Utils.findRequiredViewAsType(source, R.id.language_synchronization_switch, "field 'language_synchronization_switch'", SwitchView.class);
    target.device_setting_brak_btn = Utils.findRequiredViewAsType(source, R.id.device_setting_brak_btn, "field 'device_setting_brak_btn'", ImageButton.class);
    target.set_sedentary_time_tx = Utils.findRequiredViewAsType(source, R.id.set_sedentary_time_tx, "field 'set_sedentary_time_tx'", TextView.class);
    target.time_jz = Utils.findRequiredViewAsType(source, R.id.time_jz, "field 'time_jz'", TextView.class);
    target.lift_xin_switch_cbx = Utils.findRequiredViewAsType(source, R.id.lift_xin_switch_cbx, "field 'lift_xin_switch_cbx'", SwitchView.class);
    target.lin_time = Utils.findRequiredViewAsType(source, R.id.lin_time, "field 'lin_time'", LinearLayout.class);
    // Linxin keeps its leading capital in both the field and the id constant, and Java names are
    // case-sensitive, so both spellings must match exactly.
    target.Linxin = Utils.findRequiredViewAsType(source, R.id.Linxin, "field 'Linxin'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DeviceSteintActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same eleven fields in the order they were bound, so the views are no longer
    // reachable through the activity.
    target.sedentaryreminder_switch_cbx = null;
    target.lift_wan_switch_cbx = null;
    target.time_one = null;
    target.time_two = null;
    target.language_synchronization_switch = null;
    target.device_setting_brak_btn = null;
    target.set_sedentary_time_tx = null;
    target.time_jz = null;
    target.lift_xin_switch_cbx = null;
    target.lin_time = null;
    target.Linxin = null;
  }
}
