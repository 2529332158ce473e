/*
 * Connects the three view fields of AboutActivity to the views found by id in a root view, and
 * sets them back to null in unbind.
 */
package com.bridador.tab.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridador.tab.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  public AboutActivity_ViewBinding(AboutActivity target) {
    // When no source view is given, the window's decor view is the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    target.movement_healthly_notice = Utils.findRequiredViewAsType(source, R.id.movement_healthly_notice, "field 'movement_healthly_notice'", RelativeLayout.class);
    target.leal_info_rl = Utils.findRequiredViewAsType(source, R.id.leal_info_rl, "field 'leal_info_rl'", RelativeLayout.class);
    target.version_code_tx = Utils.findRequiredViewAsType(source, R.id.version_code_tx, "field 'version_code_tx'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind is rejected, since target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.movement_healthly_notice = null;
    target.leal_info_rl = null;
    target.version_code_tx = null;
  }
}
