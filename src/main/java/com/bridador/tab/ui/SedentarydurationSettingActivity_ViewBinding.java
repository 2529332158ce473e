/*
 * Butter Knife binding that fills the ten view fields of SedentarydurationSettingActivity from a
 * root view and clears them on unbind. The one-argument constructor uses the activity's window
 * decor view as that root. Every lookup is required and typed, so a missing id or a view of
 * another class fails while binding instead of surfacing later as a null field.
 */
package com.bridador.tab.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridador.tab.R;

public class SedentarydurationSettingActivity_ViewBinding implements Unbinder {
  private SedentarydurationSettingActivity target;

  public SedentarydurationSettingActivity_ViewBinding(SedentarydurationSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SedentarydurationSettingActivity_ViewBinding(SedentarydurationSettingActivity target,
      View source) {
    // The target is kept only so that unbind can later null the same activity's fields.
    this.target = target;

    target.minutes_one_rl = Utils.findRequiredViewAsType(source, R.id.minutes_one_rl, "field 'minutes_one_rl'", RelativeLayout.class);
    // The field minutes_two_iv_rl is bound to the id minutes_two_rl. The field name and the id
    // differ, so renaming either one means changing this line.
    target.minutes_two_iv_rl = Utils.findRequiredViewAsType(source, R.id.minutes_two_rl, "field 'minutes_two_iv_rl'", RelativeLayout.class);
    target.minutes_theer_rl = Utils.findRequiredViewAsType(source, R.id.minutes_theer_rl, "field 'minutes_theer_rl'", RelativeLayout.class);
    target.minutes_four_rl = Utils.findRequiredViewAsType(source, R.id.minutes_four_rl, "field 'minutes_four_rl'", RelativeLayout.class);
    target.minutes_one_iv = Utils.findRequiredViewAsType(source, R.id.minutes_one_iv, "field 'minutes_one_iv'", ImageView.class);
    target.minutes_two_iv = Utils.findRequiredViewAsType(source, R.id.minutes_two_iv, "field 'minutes_two_iv'", ImageView.class);
    target.minutes_theer_iv = Utils.findRequiredViewAsType(source, R.id.minutes_theer_iv, "field 'minutes_theer_iv'", ImageView.class);
    target.minutes_four_iv = Utils.findRequiredViewAsType(source, R.id.minutes_four_iv, "field 'minutes_four_iv'", ImageView.class);
    // Both buttons are looked up as ImageButton, so the layout must declare them with that class
    // or a subclass of it.
    target.sedentary_set_time_return = Utils.findRequiredViewAsType(source, R.id.sedentary_set_time_return, "field 'sedentary_set_time_return'", ImageButton.class);
    target.save_sedentary = Utils.findRequiredViewAsType(source, R.id.save_sedentary, "field 'save_sedentary'", ImageButton.class);
  }

  @Override
  public void unbind() {
    SedentarydurationSettingActivity target = this.target;
    // Unbinding twice throws. target is cleared before the fields, so this binding keeps no
    // reference to the activity afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity's view fields are null, so neither onClick nor setUi may run
    // once the views are unbound.
    target.minutes_one_rl = null;
    target.minutes_two_iv_rl = null;
    target.minutes_theer_rl = null;
    target.minutes_four_rl = null;
    target.minutes_one_iv = null;
    target.minutes_two_iv = null;
    target.minutes_theer_iv = null;
    target.minutes_four_iv = null;
    target.sedentary_set_time_return = null;
    target.save_sedentary = null;
  }
}
