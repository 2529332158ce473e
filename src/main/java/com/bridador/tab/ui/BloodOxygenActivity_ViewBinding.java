/*
 * Connects the eight view fields of BloodOxygenActivity, including the bar chart, to views found
 * by id in a root view, and sets them back to null in unbind.
 */
package com.bridador.tab.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridador.tab.R;
import com.github.mikephil.charting.charts.BarChart;

public class BloodOxygenActivity_ViewBinding implements Unbinder {
  private BloodOxygenActivity target;

  public BloodOxygenActivity_ViewBinding(BloodOxygenActivity target) {
    // Uses the window's decor view as the root when no source view is given.
    this(target, target.getWindow().getDecorView());
  }

  public BloodOxygenActivity_ViewBinding(BloodOxygenActivity target, View source) {
    this.target = target;

    // Each lookup uses the required form, which throws rather than leaving the field null when the
    // id is absent or the view has another type; the quoted field name goes into that error
    // message.
    target.barChart = Utils.findRequiredViewAsType(source, R.id.Bar_chat2, "field 'barChart'", BarChart.class);
    target.blood_last_day_iv = Utils.findRequiredViewAsType(source, R.id.blood_last_day_iv, "field 'blood_last_day_iv'", ImageButton.class);
    target.blood_next_day_iv = Utils.findRequiredViewAsType(source, R.id.blood_next_day_iv, "field 'blood_next_day_iv'", ImageButton.class);
    target.blood_time_tv = Utils.findRequiredViewAsType(source, R.id.blood_time_tv, "field 'blood_time_tv'", TextView.class);
    target.minimum_oxygen_saturation_tv = Utils.findRequiredViewAsType(source, R.id.minimum_oxygen_saturation_tv, "field 'minimum_oxygen_saturation_tv'", TextView.class);
    target.max_oxygen = Utils.findRequiredViewAsType(source, R.id.max_oxygen, "field 'max_oxygen'", TextView.class);
    target.bloodoxy_num_tx = Utils.findRequiredViewAsType(source, R.id.bloodoxy_num_tx, "field 'bloodoxy_num_tx'", TextView.class);
    target.select_time_tx = Utils.findRequiredViewAsType(source, R.id.select_time_tx, "field 'select_time_tx'", TextView.class);
  }

  @Override
  public void unbind() {
    BloodOxygenActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind call fails on the null check above
    // with IllegalStateException.
    this.target = null;

    // Nulling the fields drops the activity's references to its views, the chart included, after
    // unbinding.
    target.barChart = null;
    target.blood_last_day_iv = null;
    target.blood_next_day_iv = null;
    target.blood_time_tv = null;
    target.minimum_oxygen_saturation_tv = null;
    target.max_oxygen = null;
    target.bloodoxy_num_tx = null;
    target.select_time_tx = null;
  }
}
