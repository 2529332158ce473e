/*
 * Wires nine views of the weather screen to WeatherActivity's fields and sets the same nine fields
 * back to null on unbind. The one-argument constructor looks the ids up under the window's decor
 * view, so it must run after the activity has set its content view; the two-argument form accepts
 * any root view. findRequiredViewAsType throws when an id is absent or its view has another class,
 * and the message names the field. A layout change therefore fails at bind time rather than
 * showing up later as a null field.
 */
package com.bridador.tab.ui.weather.activities;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridador.tab.R;
import com.bridador.tab.ui.weather.widget.WeatnerChartView;

public class WeatherActivity_ViewBinding implements Unbinder {
  private WeatherActivity target;

  public WeatherActivity_ViewBinding(WeatherActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WeatherActivity_ViewBinding(WeatherActivity target, View source) {
    this.target = target;

    target.weather_list = Utils.findRequiredViewAsType(source, R.id.weather_list, "field 'weather_list'", RecyclerView.class);
    target.loction_tx = Utils.findRequiredViewAsType(source, R.id.loction_tx, "field 'loction_tx'", TextView.class);
    // weather_char is bound as the project's own chart view class, so the layout must declare that
    // class for this id, or binding throws.
    target.weather_char = Utils.findRequiredViewAsType(source, R.id.weather_char, "field 'weather_char'", WeatnerChartView.class);
    target. temperature_num_tx= Utils.findRequiredViewAsType(source, R.id.temperature_num_tx, "field 'temperature_num_tx'", TextView.class);
    target.state_one_tx = Utils.findRequiredViewAsType(source, R.id.state_one_tx, "field 'state_one_tx'", TextView.class);
    target.state_two_tx = Utils.findRequiredViewAsType(source, R.id.state_two_tx, "field 'state_two_tx'", TextView.class);
    target.add_city_btn = Utils.findRequiredViewAsType(source, R.id.add_city_btn, "field 'add_city_btn'", ImageButton.class);
    target. weather_main_rl = Utils.findRequiredViewAsType(source, R.id.weather_main_rl, "field 'weather_main_rl'", LinearLayout.class);
    target.loction_btn = Utils.findRequiredViewAsType(source, R.id.loction_btn, "field 'loction_btn'", ImageButton.class);
  }

  @Override
  public void unbind() {
    WeatherActivity target = this.target;
    // Calling unbind a second time throws rather than silently succeeding, because target has
    // already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.weather_list = null;
    target.loction_tx = null;
    target.weather_char = null;
    target.temperature_num_tx = null;
    target.state_one_tx = null;
    target.state_two_tx = null;
    target.add_city_btn = null;
    target.weather_main_rl = null;
    target.loction_btn = null;
  }
}
