/*
 * Assigns the two views that RecordActivity marks with @BindView by looking up each id in the
 * given root view, which is the window's decor view by default; unbind sets both fields back to
 * null.
 */
package com.bridador.tab.ui.record;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridador.tab.R;

public class RecordActivity_ViewBinding implements Unbinder {
  private RecordActivity target;

  public RecordActivity_ViewBinding(RecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecordActivity_ViewBinding(RecordActivity target, View source) {
    this.target = target;

    target.record_listview = Utils.findRequiredViewAsType(source, R.id.record_recyclerview, "field 'record_listview'", RecyclerView.class);
    target.pv_tx = Utils.findRequiredViewAsType(source, R.id.pv_tx, "field 'pv_tx'", TextView.class);
  }

  @Override
  public void unbind() {
    RecordActivity target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.record_listview = null;
    target.pv_tx = null;
  }
}
