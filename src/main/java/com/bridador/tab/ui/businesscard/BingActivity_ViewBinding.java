/*
 * Fills BingActivity's five view fields by looking up each id under a root view and checking its
 * type, then empties them again on unbind. The activity must not use those fields after unbinding.
 */
package com.bridador.tab.ui.businesscard;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridador.tab.R;

public class BingActivity_ViewBinding implements Unbinder {
  private BingActivity target;

  public BingActivity_ViewBinding(BingActivity target) {
    // Uses the window's decor view as root, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public BingActivity_ViewBinding(BingActivity target, View source) {
    this.target = target;

    target.businesscard_btn = Utils.findRequiredViewAsType(source, R.id.businesscard_btn, "field 'businesscard_btn'", Button.class);
    target.add_code_btn = Utils.findRequiredViewAsType(source, R.id.add_code_btn, "field 'add_code_btn'", ImageView.class);
    target.bindingsteps_one_tx = Utils.findRequiredViewAsType(source, R.id.bindingsteps_one_tx, "field 'bindingsteps_one_tx'", TextView.class);
    target.bindingsteps_two_tx = Utils.findRequiredViewAsType(source, R.id.bindingsteps_two_tx, "field 'bindingsteps_two_tx'", TextView.class);
    target.step_therr = Utils.findRequiredViewAsType(source, R.id.step_therr, "field 'step_therr'", TextView.class);
  }

  @Override
  public void unbind() {
    BingActivity target = this.target;
    // Unbinding works once. A second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.businesscard_btn = null;
    target.add_code_btn = null;
    target.bindingsteps_one_tx = null;
    target.bindingsteps_two_tx = null;
    target.step_therr = null;
  }
}
