/*
 * Butter Knife binder that finds five views by id in the inflated layout and assigns them to
 * FreeexerciseFragment's fields: the start image, the marquee title, two text views and the target
 * row. Each lookup is required and fails on a missing or mistyped view. unbind nulls every field
 * and the target, so calling it twice throws IllegalStateException.
 */
package com.bridador.tab.fragment.typemotion;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridador.tab.R;
import com.bridador.tab.view.MarqueTextView;

public class FreeexerciseFragment_ViewBinding implements Unbinder {
  private FreeexerciseFragment target;

  @UiThread
  public FreeexerciseFragment_ViewBinding(FreeexerciseFragment target, View source) {
    this.target = target;

    target.runing_walk_start = Utils.findRequiredViewAsType(source, R.id.runing_walk_start, "field 'runing_walk_start'", ImageView.class);
    // The field type_title_tv is bound to the view id free_exercise_type_title_tv; the names
    // differ, so renaming either one needs this line updated to match.
    target.type_title_tv = Utils.findRequiredViewAsType(source, R.id.free_exercise_type_title_tv, "field 'type_title_tv'", MarqueTextView.class);
    target.min_txt = Utils.findRequiredViewAsType(source, R.id.min_txt, "field 'min_txt'", TextView.class);
    target.target_tx = Utils.findRequiredViewAsType(source, R.id.target_tx, "field 'target_tx'", TextView.class);
    target.target_rl = Utils.findRequiredViewAsType(source, R.id.target_rl, "field 'target_rl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeexerciseFragment target = this.target;
    // Raised on a repeated unbind, since the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.runing_walk_start = null;
    target.type_title_tv = null;
    target.min_txt = null;
    target.target_tx = null;
    target.target_rl = null;
  }
}
