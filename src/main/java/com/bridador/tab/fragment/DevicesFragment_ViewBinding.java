/*
 * Binds DevicesFragment's view fields to the inflated layout and clears them again. The
 * constructor looks up each view by id in the source view and casts it to the field's type; the
 * quoted field name is used in the error when a view is missing or has the wrong type. unbind
 * nulls every field and its own reference to the fragment, so a second call is rejected.
 */
package com.bridador.tab.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridador.tab.R;
import com.bridador.tab.view.BatteryView;

public class DevicesFragment_ViewBinding implements Unbinder {
  private DevicesFragment target;

  public DevicesFragment_ViewBinding(DevicesFragment target, View source) {
    this.target = target;

    // Every lookup is required, so the layout must contain all ten ids or binding fails at the
    // first one that is missing.
    target.content_ly = Utils.findRequiredViewAsType(source, R.id.device_content, "field 'content_ly'", LinearLayout.class);
    target.add_device = Utils.findRequiredViewAsType(source, R.id.add_device, "field 'add_device'", TextView.class);
    target.connection_status_tv = Utils.findRequiredViewAsType(source, R.id.connection_status_tv, "field 'connection_status_tv'", TextView.class);
    target.battery_tv = Utils.findRequiredViewAsType(source, R.id.battery_tv, "field 'battery_tv'", TextView.class);
    target.no_equipment_rl = Utils.findRequiredViewAsType(source, R.id.no_equipment_rl, "field 'no_equipment_rl'", LinearLayout.class);
    target.battery_iv = Utils.findRequiredViewAsType(source, R.id.verticalBattery, "field 'battery_iv'", BatteryView.class);
    target.device_iv = Utils.findRequiredViewAsType(source, R.id.device_iv, "field 'device_iv'", ImageView.class);
    target.conn_status_iv = Utils.findRequiredViewAsType(source, R.id.conn_status_iv, "field 'conn_status_iv'", ImageView.class);
    target.device_name = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'device_name'", TextView.class);
    target.adMrecContainer = Utils.findRequiredViewAsType(source, R.id.adMrecContainer, "field 'adMrecContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    DevicesFragment target = this.target;
    // target acts as the bound flag: it is null only after an earlier unbind, so a repeated call
    // throws instead of passing quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content_ly = null;
    target.add_device = null;
    target.connection_status_tv = null;
    target.battery_tv = null;
    target.no_equipment_rl = null;
    target.battery_iv = null;
    target.device_iv = null;
    target.conn_status_iv = null;
    target.device_name = null;
    target.adMrecContainer = null;
  }
}
