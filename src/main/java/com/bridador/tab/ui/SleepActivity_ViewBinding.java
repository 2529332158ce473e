package com.bridador.tab.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridador.tab.R;
import com.bridador.tab.view.SleepCartogramView;
import com.veken.chartview.view.PieChartView;

/**
 * Binds each annotated view field by id and clears them on unbind. A missing view or a wrong type
 * fails at bind time, before onCreate uses any field.
 */
public class SleepActivity_ViewBinding implements Unbinder {
  private SleepActivity target;

  public SleepActivity_ViewBinding(SleepActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SleepActivity_ViewBinding(SleepActivity target, View source) {
    this.target = target;

    target.sleep_last_day_iv = Utils.findRequiredViewAsType(source, R.id.sleep_last_day_iv, "field 'sleep_last_day_iv'", ImageButton.class);
    target.sleep_next_day_iv = Utils.findRequiredViewAsType(source, R.id.sleep_next_day_iv, "field 'sleep_next_day_iv'", ImageButton.class);
    target.sleep_show_time = Utils.findRequiredViewAsType(source, R.id.sleep_show_time, "field 'sleep_show_time'", TextView.class);
    target.piechartview = Utils.findRequiredViewAsType(source, R.id.piechart_view, "field 'piechartview'", PieChartView.class);
    target.deepsleep_time = Utils.findRequiredViewAsType(source, R.id.deepsleep_time, "field 'deepsleep_time'", TextView.class);
    target.shallow_sleep = Utils.findRequiredViewAsType(source, R.id.shallow_sleep, "field 'shallow_sleep'", TextView.class);
    target.rapid_rye_tim = Utils.findRequiredViewAsType(source, R.id.rapid_rye_tim, "field 'rapid_rye_tim'", TextView.class);
    target.sleep_time_tx = Utils.findRequiredViewAsType(source, R.id.sleep_time_tx, "field 'sleep_time_tx'", TextView.class);
    target.sleep_score_tx = Utils.findRequiredViewAsType(source, R.id.sleep_score_tx, "field 'sleep_score_tx'", TextView.class);
    target.sleep_score_num_tx = Utils.findRequiredViewAsType(source, R.id.sleep_score_num_tx, "field 'sleep_score_num_tx'", TextView.class);
    target.evening_sleep_time = Utils.findRequiredViewAsType(source, R.id.evening_sleep_time, "field 'evening_sleep_time'", TextView.class);
    target.sleep_desc_tx = Utils.findRequiredViewAsType(source, R.id.sleep_desc_tx, "field 'sleep_desc_tx'", TextView.class);
    target.sleep_time_tip = Utils.findRequiredViewAsType(source, R.id.sleep_time_tip, "field 'sleep_time_tip'", TextView.class);
    target.sleep_instuctions_tx = Utils.findRequiredViewAsType(source, R.id.sleep_instuctions_tx, "field 'sleep_instuctions_tx'", TextView.class);
    target.slepp_bottom_rl = Utils.findRequiredViewAsType(source, R.id.slepp_bottom_rl, "field 'slepp_bottom_rl'", LinearLayout.class);
    target.repid_percentage_tx = Utils.findRequiredViewAsType(source, R.id.repid_percentage_tx, "field 'repid_percentage_tx'", TextView.class);
    target.deepsleep_percentage_tx = Utils.findRequiredViewAsType(source, R.id.deepsleep_percentage_tx, "field 'deepsleep_percentage_tx'", TextView.class);
    target.shallowsleep_percentage_tx = Utils.findRequiredViewAsType(source, R.id.shallowsleep_percentage_tx, "field 'shallowsleep_percentage_tx'", TextView.class);
    target.sleep_type_tx = Utils.findRequiredViewAsType(source, R.id.sleep_type_tx, "field 'sleep_type_tx'", TextView.class);
    target.btom_rl = Utils.findRequiredViewAsType(source, R.id.btom_rl, "field 'btom_rl'", LinearLayout.class);
    target.sleepView = Utils.findRequiredViewAsType(source, R.id.sc_statis, "field 'sleepView'", SleepCartogramView.class);
    target.sleep_leb_lr = Utils.findRequiredViewAsType(source, R.id.sleep_leb_lr, "field 'sleep_leb_lr'", LinearLayout.class);
    target.adMrecContainer = Utils.findRequiredViewAsType(source, R.id.adMrecContainer, "field 'adMrecContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SleepActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sleep_last_day_iv = null;
    target.sleep_next_day_iv = null;
    target.sleep_show_time = null;
    target.piechartview = null;
    target.deepsleep_time = null;
    target.shallow_sleep = null;
    target.rapid_rye_tim = null;
    target.sleep_time_tx = null;
    target.sleep_score_tx = null;
    target.sleep_score_num_tx = null;
    target.evening_sleep_time = null;
    target.sleep_desc_tx = null;
    target.sleep_time_tip = null;
    target.sleep_instuctions_tx = null;
    target.slepp_bottom_rl = null;
    target.repid_percentage_tx = null;
    target.deepsleep_percentage_tx = null;
    target.shallowsleep_percentage_tx = null;
    target.sleep_type_tx = null;
    target.btom_rl = null;
    target.sleepView = null;
    target.sleep_leb_lr = null;
    target.adMrecContainer = null;
  }
}
