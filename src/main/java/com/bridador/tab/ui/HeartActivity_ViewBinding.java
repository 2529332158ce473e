/*
 * Looks up the ten views HeartActivity uses by id, casts each to its field's type and stores it,
 * then clears all ten fields and the target on unbind.
 */
package com.bridador.tab.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridador.tab.R;
import com.github.mikephil.charting.charts.LineChart;

public class HeartActivity_ViewBinding implements Unbinder {
  private HeartActivity target;

  public HeartActivity_ViewBinding(HeartActivity target) {
    // Roots the lookup at the window's decor view, so setContentView must run before binding.
    this(target, target.getWindow().getDecorView());
  }

  public HeartActivity_ViewBinding(HeartActivity target, View source) {
    this.target = target;

    // HeartActivity builds its LineChartManager from this field, so binding must happen before
    // onCreate creates that manager.
    target.mLineChart = Utils.findRequiredViewAsType(source, R.id.line_chart, "field 'mLineChart'", LineChart.class);
    target.pink_herat = Utils.findRequiredViewAsType(source, R.id.pink_herat, "field 'pink_herat'", LinearLayout.class);
    target.meditation_heart = Utils.findRequiredViewAsType(source, R.id.meditation_heart, "field 'meditation_heart'", LinearLayout.class);
    target.heart_show_time = Utils.findRequiredViewAsType(source, R.id.heart_show_time, "field 'heart_show_time'", TextView.class);
    target.health_num_tx = Utils.findRequiredViewAsType(source, R.id.health_num_tx, "field 'health_num_tx'", TextView.class);
    // The field name and the view id differ here, so renaming either one means changing this line
    // too.
    target.selct_time_tx = Utils.findRequiredViewAsType(source, R.id.heart_select_time_tx, "field 'selct_time_tx'", TextView.class);
    target.rate_range_num_tx = Utils.findRequiredViewAsType(source, R.id.rate_range_num_tx, "field 'rate_range_num_tx'", TextView.class);
    target.rate_range_desc_tx = Utils.findRequiredViewAsType(source, R.id.rate_range_desc_tx, "field 'rate_range_desc_tx'", TextView.class);
    // Each lookup throws an exception naming the field if the id is missing from the layout or the
    // view has another type.
    target.heart_last_day_iv = Utils.findRequiredViewAsType(source, R.id.heart_last_day_iv, "field 'heart_last_day_iv'", ImageButton.class);
    target.heart_next_day_iv = Utils.findRequiredViewAsType(source, R.id.heart_next_day_iv, "field 'heart_next_day_iv'", ImageButton.class);
  }

  @Override
  public void unbind() {
    // target is read and nulled before the fields are cleared, so a second unbind throws
    // IllegalStateException instead of running again.
    HeartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLineChart = null;
    target.pink_herat = null;
    target.meditation_heart = null;
    target.heart_show_time = null;
    target.health_num_tx = null;
    target.selct_time_tx = null;
    target.rate_range_num_tx = null;
    target.rate_range_desc_tx = null;
    target.heart_last_day_iv = null;
    target.heart_next_day_iv = null;
  }
}
