/*
 * Connects `WalkFragment`'s view fields to an inflated layout. The constructor looks up each
 * required id in `source` and checks its type before storing it in the package-private fields.
 * `unbind` clears every field and the target reference, so a second call fails.
 */
package com.bridador.tab.fragment.typemotion;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.bridador.tab.R;
import com.bridador.tab.view.MarqueTextView;

public class WalkFragment_ViewBinding implements Unbinder {
  private WalkFragment target;

  public WalkFragment_ViewBinding(WalkFragment target, View source) {
    this.target = target;

    // `findRequiredViewAsType` throws if the id is missing or the view is of another type; the
    // quoted field name is used in that error message.
    target.start_walk = Utils.findRequiredViewAsType(source, R.id.start_walk, "field 'start_walk'", ImageView.class);
    target.wallk_settin_type_rl = Utils.findRequiredViewAsType(source, R.id.wallk_settin_type_rl, "field 'wallk_settin_type_rl'", LinearLayout.class);
    target.walk_sprot_type_tx = Utils.findRequiredViewAsType(source, R.id.walk_sprot_type_tx, "field 'walk_sprot_type_tx'", MarqueTextView.class);
    target.walk_target_tx = Utils.findRequiredViewAsType(source, R.id.walk_target_tx, "field 'walk_target_tx'", TextView.class);
    target.walk_min_txt = Utils.findRequiredViewAsType(source, R.id.walk_min_txt, "field 'walk_min_txt'", TextView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'mapView'", MapView.class);
    target.linear = Utils.findRequiredViewAsType(source, R.id.line1, "field 'linear'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WalkFragment target = this.target;
    // `target` is null after the first `unbind`, so a repeated call throws instead of clearing
    // fields silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.start_walk = null;
    target.wallk_settin_type_rl = null;
    target.walk_sprot_type_tx = null;
    target.walk_target_tx = null;
    target.walk_min_txt = null;
    target.mapView = null;
    target.linear = null;
  }
}
