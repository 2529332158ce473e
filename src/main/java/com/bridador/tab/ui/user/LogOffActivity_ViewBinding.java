/*
 * Binds LogOffActivity's five view fields by id from a root view and clears them again in unbind.
 * The one-argument constructor uses the window's decor view as the root, so setContentView must
 * already have run. findRequiredViewAsType fails when a view is missing or has a different type. A
 * binder unbinds only once.
 */
package com.bridador.tab.ui.user;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridador.tab.R;

public class LogOffActivity_ViewBinding implements Unbinder {
  private LogOffActivity target;

  public LogOffActivity_ViewBinding(LogOffActivity target) {
    // The decor view covers the whole window content, so ids anywhere in the activity layout are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public LogOffActivity_ViewBinding(LogOffActivity target, View source) {
    this.target = target;

    target.phone_bakc_btn = Utils.findRequiredViewAsType(source, R.id.phone_tx, "field 'phone_bakc_btn'", TextView.class);
    target.user_account_name_tx = Utils.findRequiredViewAsType(source, R.id.user_account_name_tx, "field 'user_account_name_tx'", TextView.class);
    target.log_off_btn = Utils.findRequiredViewAsType(source, R.id.log_off_btn, "field 'log_off_btn'", Button.class);
    target.update_password_rl = Utils.findRequiredViewAsType(source, R.id.update_password_rl, "field 'update_password_rl'", RelativeLayout.class);
    target.log_off_return_btn = Utils.findRequiredViewAsType(source, R.id.log_off_return_btn, "field 'log_off_return_btn'", ImageButton.class);
  }

  @Override
  public void unbind() {
    LogOffActivity target = this.target;
    // The target is cleared before the fields, so a second unbind call throws instead of silently
    // repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phone_bakc_btn = null;
    target.user_account_name_tx = null;
    target.log_off_btn = null;
    target.update_password_rl = null;
    target.log_off_return_btn = null;
  }
}
