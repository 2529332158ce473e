/*
 * Finds MovingTargetActivity's three tappable rows and three mark images by id, assigns them to
 * its fields, and nulls them on unbind. The one-argument constructor uses the activity window's
 * decor view as the search root.
 */
package com.bridador.tab.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridador.tab.R;

public class MovingTargetActivity_ViewBinding implements Unbinder {
  private MovingTargetActivity target;

  public MovingTargetActivity_ViewBinding(MovingTargetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MovingTargetActivity_ViewBinding(MovingTargetActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type; the quoted field
    // name is used only in that message.
    target.no_rl = Utils.findRequiredViewAsType(source, R.id.no_target_rl, "field 'no_rl'", RelativeLayout.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time_rl, "field 'time'", RelativeLayout.class);
    target.calore_rl = Utils.findRequiredViewAsType(source, R.id.calore_rl, "field 'calore_rl'", RelativeLayout.class);
    target.no_target_iv = Utils.findRequiredViewAsType(source, R.id.no_target_iv, "field 'no_target_iv'", ImageView.class);
    target.time_iv = Utils.findRequiredViewAsType(source, R.id.time_iv, "field 'time_iv'", ImageView.class);
    target.calore_iv = Utils.findRequiredViewAsType(source, R.id.calore_iv, "field 'calore_iv'", ImageView.class);
  }

  @Override
  public void unbind() {
    MovingTargetActivity target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.no_rl = null;
    target.time = null;
    target.calore_rl = null;
    target.no_target_iv = null;
    target.time_iv = null;
    target.calore_iv = null;
  }
}
