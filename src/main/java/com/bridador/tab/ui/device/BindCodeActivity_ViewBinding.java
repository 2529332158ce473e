/*
 * Fills the three row fields of BindCodeActivity from the layout by id, and nulls them again on
 * unbind.
 */
package com.bridador.tab.ui.device;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridador.tab.R;

public class BindCodeActivity_ViewBinding implements Unbinder {
  private BindCodeActivity target;

  public BindCodeActivity_ViewBinding(BindCodeActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  public BindCodeActivity_ViewBinding(BindCodeActivity target, View source) {
    this.target = target;

    // A missing view or a view of the wrong type fails here, and the error names the field.
    target.bingalipay_rl = Utils.findRequiredViewAsType(source, R.id.bingalipay_rl, "field 'bingalipay_rl'", RelativeLayout.class);
    target.bingwechat_rl = Utils.findRequiredViewAsType(source, R.id.bingwechat_rl, "field 'bingwechat_rl'", RelativeLayout.class);
    target.bingpaypal_rl = Utils.findRequiredViewAsType(source, R.id.bingpaypal_rl, "field 'bingpaypal_rl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    BindCodeActivity target = this.target;
    // Clearing target first makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bingalipay_rl = null;
    target.bingwechat_rl = null;
    target.bingpaypal_rl = null;
  }
}
