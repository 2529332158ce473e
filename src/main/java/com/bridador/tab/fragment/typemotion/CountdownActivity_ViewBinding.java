/*
 * Butter Knife binder that finds the countdown TextView and assigns it to the activity's field;
 * the one-argument constructor uses the window's decor view as the root. unbind clears the field
 * and its target, and a second call throws.
 */
package com.bridador.tab.fragment.typemotion;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridador.tab.R;

public class CountdownActivity_ViewBinding implements Unbinder {
  private CountdownActivity target;

  @UiThread
  public CountdownActivity_ViewBinding(CountdownActivity target) {
    // The decor view contains the whole content, so the id lookup covers the layout set with
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CountdownActivity_ViewBinding(CountdownActivity target, View source) {
    this.target = target;

    target.countdown_nun_tx = Utils.findRequiredViewAsType(source, R.id.countdown_nun_tx, "field 'countdown_nun_tx'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CountdownActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countdown_nun_tx = null;
  }
}
