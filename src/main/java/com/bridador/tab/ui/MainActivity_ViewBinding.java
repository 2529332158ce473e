package com.bridador.tab.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridador.tab.R;
import com.bridador.tab.view.NoScrollViewPager;
import com.google.android.material.tabs.TabLayout;

/**
 * Assigns the bound view fields of MainActivity and clears them again on unbind.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    // Looks the views up in the decor view, so it only works after the layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Throws if a view with this id is missing or has a different type; the quoted name is used in
    // that error.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", NoScrollViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.add_device_iv = Utils.findRequiredViewAsType(source, R.id.add_device_iv, "field 'add_device_iv'", ImageButton.class);
    target.tilt_top_rl = Utils.findRequiredViewAsType(source, R.id.tilt_top_rl, "field 'tilt_top_rl'", RelativeLayout.class);
    target.title_top_tx = Utils.findRequiredViewAsType(source, R.id.title_top_tx, "field 'title_top_tx'", TextView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Calling unbind a second time is rejected rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
    target.add_device_iv = null;
    target.tilt_top_rl = null;
    target.title_top_tx = null;
  }
}
