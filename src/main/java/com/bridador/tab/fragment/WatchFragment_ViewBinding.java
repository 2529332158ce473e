/*
 * Butter Knife binder that finds a RecyclerView, an ImageButton and a TextView by id and assigns
 * them to WatchFragment's fields; each lookup is required and fails on a missing or mistyped view.
 * unbind nulls all three fields and the target reference, so calling it twice throws
 * IllegalStateException.
 */
package com.bridador.tab.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridador.tab.R;

public class WatchFragment_ViewBinding implements Unbinder {
  private WatchFragment target;

  @UiThread
  public WatchFragment_ViewBinding(WatchFragment target, View source) {
    this.target = target;

    target.dial_marker_recycler_view = Utils.findRequiredViewAsType(source, R.id.dial_marker_recycler_view, "field 'dial_marker_recycler_view'", RecyclerView.class);
    target.watch_retun_iv = Utils.findRequiredViewAsType(source, R.id.watch_retun_iv, "field 'watch_retun_iv'", ImageButton.class);
    target.errer_tips_tx = Utils.findRequiredViewAsType(source, R.id.errer_tips_tx, "field 'errer_tips_tx'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WatchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped first so any later unbind hits the check above rather than touching the fragment
    // again.
    this.target = null;

    target.dial_marker_recycler_view = null;
    target.watch_retun_iv = null;
    target.errer_tips_tx = null;
  }
}
