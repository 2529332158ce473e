/*
 * Finds MyTargetActivity's two seek bars, six text labels and save button by id, stores them in
 * its fields, and releases them on unbind. The activity binding passes the window's decor view as
 * the root, so the content view has to be set before binding.
 */
package com.bridador.tab.ui;

import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridador.tab.R;

public class MyTargetActivity_ViewBinding implements Unbinder {
  private MyTargetActivity target;

  public MyTargetActivity_ViewBinding(MyTargetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyTargetActivity_ViewBinding(MyTargetActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type; the quoted name
    // appears only in that error.
    target.setting_body_weight_bar = Utils.findRequiredViewAsType(source, R.id.setting_body_weight_bar, "field 'setting_body_weight_bar'", SeekBar.class);
    target.settings_step_sbr = Utils.findRequiredViewAsType(source, R.id.settings_step_sbr, "field 'settings_step_sbr'", SeekBar.class);
    // Field settings_step_tesc is bound to id settings_step_tv; the field name and the id differ
    // here.
    target.settings_step_tesc = Utils.findRequiredViewAsType(source, R.id.settings_step_tv, "field 'settings_step_tesc'", TextView.class);
    target.setting_body_weight_tesc = Utils.findRequiredViewAsType(source, R.id.setting_body_weight_tesc, "field 'setting_body_weight_tesc'", TextView.class);
    target.walk_num_tx = Utils.findRequiredViewAsType(source, R.id.walk_num_tx, "field 'walk_num_tx'", TextView.class);
    target.ruing_num_tx = Utils.findRequiredViewAsType(source, R.id.ruing_num_tx, "field 'ruing_num_tx'", TextView.class);
    target.corlu_num_tx = Utils.findRequiredViewAsType(source, R.id.corlu_num_tx, "field 'corlu_num_tx'", TextView.class);
    target.cycling_num_tx = Utils.findRequiredViewAsType(source, R.id.cycling_num_tx, "field 'cycling_num_tx'", TextView.class);
    target.save_target_btn = Utils.findRequiredViewAsType(source, R.id.save_target_btn, "field 'save_target_btn'", Button.class);
  }

  @Override
  public void unbind() {
    MyTargetActivity target = this.target;
    // Throws on a repeated unbind, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the references are cleared; the listeners set in onCreate stay attached to the views.
    target.setting_body_weight_bar = null;
    target.settings_step_sbr = null;
    target.settings_step_tesc = null;
    target.setting_body_weight_tesc = null;
    target.walk_num_tx = null;
    target.ruing_num_tx = null;
    target.corlu_num_tx = null;
    target.cycling_num_tx = null;
    target.save_target_btn = null;
  }
}
