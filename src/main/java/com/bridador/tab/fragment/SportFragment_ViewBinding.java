/*
 * Butter Knife binder that looks up the tab layout, the pager and the ad container by id in the
 * inflated view and assigns them to SportFragment's fields, failing if any is absent or of the
 * wrong type. unbind nulls those fields and its own target reference, so a second unbind throws.
 */
package com.bridador.tab.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridador.tab.R;
import com.google.android.material.tabs.TabLayout;

public class SportFragment_ViewBinding implements Unbinder {
  private SportFragment target;

  @UiThread
  public SportFragment_ViewBinding(SportFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.sport_tablayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.adContainer, "field 'adContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SportFragment target = this.target;
    // Guards against double unbinding; the target is cleared before the fields, so a repeated call
    // always fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.adContainer = null;
  }
}
