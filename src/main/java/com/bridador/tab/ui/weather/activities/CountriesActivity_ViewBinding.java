/*
 * Finds the country screen's list and search box and assigns them to its fields, then clears them
 * on unbind. The one-argument constructor searches the window's decor view. findRequiredViewAsType
 * throws if an id is missing or its view has another class.
 */
package com.bridador.tab.ui.weather.activities;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridador.tab.R;

public class CountriesActivity_ViewBinding implements Unbinder {
  private CountriesActivity target;

  public CountriesActivity_ViewBinding(CountriesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CountriesActivity_ViewBinding(CountriesActivity target, View source) {
    this.target = target;

    target.countries_recyclervie = Utils.findRequiredViewAsType(source, R.id.countries_recyclervie, "field 'countries_recyclervie'", RecyclerView.class);
    target.Search_county_edit = Utils.findRequiredViewAsType(source, R.id.Search_county_edit, "field 'Search_county_edit'", EditText.class);
  }

  @Override
  public void unbind() {
    CountriesActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countries_recyclervie = null;
    target.Search_county_edit = null;
  }
}
