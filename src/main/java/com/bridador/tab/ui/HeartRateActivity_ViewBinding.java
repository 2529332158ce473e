/*
 * Connects each annotated view field of HeartRateActivity to its layout view, and clears them
 * again. ButterKnife.bind(activity) constructs this class. Each lookup throws if the id is missing
 * or the view has a different type. unbind nulls every field and may be called only once; a second
 * call throws IllegalStateException.
 */
package com.bridador.tab.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridador.tab.R;
import com.github.mikephil.charting.charts.LineChart;

public class HeartRateActivity_ViewBinding implements Unbinder {
  private HeartRateActivity target;

  public HeartRateActivity_ViewBinding(HeartRateActivity target) {
    // Looks views up in the whole window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public HeartRateActivity_ViewBinding(HeartRateActivity target, View source) {
    this.target = target;

    target.mLineChart = Utils.findRequiredViewAsType(source, R.id.line_chart, "field 'mLineChart'", LineChart.class);
    target.pink_herat = Utils.findRequiredViewAsType(source, R.id.pink_herat, "field 'pink_herat'", LinearLayout.class);
    target.meditation_heart = Utils.findRequiredViewAsType(source, R.id.meditation_heart, "field 'meditation_heart'", LinearLayout.class);
    target.heart_show_time = Utils.findRequiredViewAsType(source, R.id.heart_show_time, "field 'heart_show_time'", TextView.class);
    target.health_num_tx = Utils.findRequiredViewAsType(source, R.id.health_num_tx, "field 'health_num_tx'", TextView.class);
    // The field name and the id differ here: selct_time_tx is bound to heart_select_time_tx.
    target.selct_time_tx = Utils.findRequiredViewAsType(source, R.id.heart_select_time_tx, "field 'selct_time_tx'", TextView.class);
    target.rate_range_num_tx = Utils.findRequiredViewAsType(source, R.id.rate_range_num_tx, "field 'rate_range_num_tx'", TextView.class);
    target.rate_range_desc_tx = Utils.findRequiredViewAsType(source, R.id.rate_range_desc_tx, "field 'rate_range_desc_tx'", TextView.class);
    target.heart_last_day_iv = Utils.findRequiredViewAsType(source, R.id.heart_last_day_iv, "field 'heart_last_day_iv'", ImageButton.class);
    target.heart_next_day_iv = Utils.findRequiredViewAsType(source, R.id.heart_next_day_iv, "field 'heart_next_day_iv'", ImageButton.class);
    target.adMrecContainer = Utils.findRequiredViewAsType(source, R.id.adMrecContainer, "field 'adMrecContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    HeartRateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind hits the check above instead of
    // touching the activity again.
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
    target.adMrecContainer = null;
  }
}
