/*
 * Links the views in MotionexplanationActivity's layout to its eight ImageView fields and clears
 * them again. ButterKnife.bind(activity) creates this class with the activity, and the
 * two-argument constructor finds each view by id under the given root. unbind releases the
 * references once and throws on a second call.
 */
package com.bridador.tab.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridador.tab.R;

public class MotionexplanationActivity_ViewBinding implements Unbinder {
  private MotionexplanationActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set.
   */
  public MotionexplanationActivity_ViewBinding(MotionexplanationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MotionexplanationActivity_ViewBinding(MotionexplanationActivity target, View source) {
    this.target = target;

    // Throws if no view has this id or the view is not an ImageView; the quoted field name is used
    // only in that error message.
    target.heart_explanation = Utils.findRequiredViewAsType(source, R.id.heart_explanation, "field 'heart_explanation'", ImageView.class);
    target.pace_explanation = Utils.findRequiredViewAsType(source, R.id.pace_explanation, "field 'pace_explanation'", ImageView.class);
    target.heart_explanation_desc_iv = Utils.findRequiredViewAsType(source, R.id.heart_explanation_desc_iv, "field 'heart_explanation_desc_iv'", ImageView.class);
    target.running_explanation = Utils.findRequiredViewAsType(source, R.id.running_explanation, "field 'running_explanation'", ImageView.class);
    target.training_explanation = Utils.findRequiredViewAsType(source, R.id.training_explanation, "field 'training_explanation'", ImageView.class);
    target.motion_explanation_desc_iv = Utils.findRequiredViewAsType(source, R.id.motion_explanation_desc_iv, "field 'motion_explanation_desc_iv'", ImageView.class);
    target.running_explanatio_desc_iv = Utils.findRequiredViewAsType(source, R.id.running_explanatio_desc_iv, "field 'running_explanatio_desc_iv'", ImageView.class);
    target.training_explanation_desc_iv = Utils.findRequiredViewAsType(source, R.id.training_explanation_desc_iv, "field 'training_explanation_desc_iv'", ImageView.class);
  }

  @Override
  public void unbind() {
    MotionexplanationActivity target = this.target;
    // Guards against a second unbind: target is nulled on the first call, so any later call fails
    // this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are nulled; the activity's flags and click listeners are left as they
    // are.
    target.heart_explanation = null;
    target.pace_explanation = null;
    target.heart_explanation_desc_iv = null;
    target.running_explanation = null;
    target.training_explanation = null;
    target.motion_explanation_desc_iv = null;
    target.running_explanatio_desc_iv = null;
    target.training_explanation_desc_iv = null;
  }
}
