/*
 * Looks up the eight views HealthyLifeActivity needs by id, stores each in its field, and clears
 * them all again on unbind.
 */
package com.bridador.tab.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridador.tab.R;
import com.bridador.tab.view.MyProgressBar;

public class HealthyLifeActivity_ViewBinding implements Unbinder {
  private HealthyLifeActivity target;

  public HealthyLifeActivity_ViewBinding(HealthyLifeActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public HealthyLifeActivity_ViewBinding(HealthyLifeActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the layout or the
    // view has another type.
    target.top_iv = Utils.findRequiredViewAsType(source, R.id.last_day_iv, "field 'top_iv'", ImageButton.class);
    target.next_iv = Utils.findRequiredViewAsType(source, R.id.next_iv, "field 'next_iv'", ImageButton.class);
    target.walk_seebar = Utils.findRequiredViewAsType(source, R.id.walk_seebar, "field 'walk_seebar'", MyProgressBar.class);
    target.medium_hin_seebar = Utils.findRequiredViewAsType(source, R.id.medium_hin_seebar, "field 'medium_hin_seebar'", MyProgressBar.class);
    target.step_tesc = Utils.findRequiredViewAsType(source, R.id.step_tesc, "field 'step_tesc'", TextView.class);
    target.selt_step_tx = Utils.findRequiredViewAsType(source, R.id.selt_step_tx, "field 'selt_step_tx'", TextView.class);
    target.mday_tv = Utils.findRequiredViewAsType(source, R.id.mday_tv, "field 'mday_tv'", TextView.class);
    target.h_num_tx = Utils.findRequiredViewAsType(source, R.id.h_num_tx, "field 'h_num_tx'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reading and nulling target first makes a second unbind throw instead of clearing the fields
    // twice.
    HealthyLifeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top_iv = null;
    target.next_iv = null;
    target.walk_seebar = null;
    target.medium_hin_seebar = null;
    target.step_tesc = null;
    target.selt_step_tx = null;
    target.mday_tv = null;
    target.h_num_tx = null;
  }
}
