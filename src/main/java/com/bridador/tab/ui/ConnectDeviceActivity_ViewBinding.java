/*
 * Looks up six views of a ConnectDeviceActivity by resource id, stores them in its fields, and
 * clears those fields again on unbind. Each lookup checks that the id exists under the source view
 * and that the view there has the expected class. If either check fails, it throws
 * IllegalStateException with the quoted field name.
 */
package com.bridador.tab.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridador.tab.R;
import com.bridador.tab.view.LoadingPointView;

public class ConnectDeviceActivity_ViewBinding implements Unbinder {
  private ConnectDeviceActivity target;

  public ConnectDeviceActivity_ViewBinding(ConnectDeviceActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public ConnectDeviceActivity_ViewBinding(ConnectDeviceActivity target, View source) {
    this.target = target;

    target.start_scan = Utils.findRequiredViewAsType(source, R.id.pairing_now_tv, "field 'start_scan'", TextView.class);
    target.scan_desc = Utils.findRequiredViewAsType(source, R.id.pairing_desc_tv, "field 'scan_desc'", TextView.class);
    target.loadingPointView = Utils.findRequiredViewAsType(source, R.id.loading_point_view, "field 'loadingPointView'", LoadingPointView.class);
    target.wifi_dow_rl = Utils.findRequiredViewAsType(source, R.id.wifi_dow_rl, "field 'wifi_dow_rl'", LinearLayout.class);
    target.succes_conn = Utils.findRequiredViewAsType(source, R.id.succes_conn, "field 'succes_conn'", ImageView.class);
    target.succes_btn = Utils.findRequiredViewAsType(source, R.id.succes_btn, "field 'succes_btn'", Button.class);
  }

  @Override
  public void unbind() {
    ConnectDeviceActivity target = this.target;
    // A second unbind call throws here, because the first one set target to null before clearing
    // the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.start_scan = null;
    target.scan_desc = null;
    target.loadingPointView = null;
    target.wifi_dow_rl = null;
    target.succes_conn = null;
    target.succes_btn = null;
  }
}
