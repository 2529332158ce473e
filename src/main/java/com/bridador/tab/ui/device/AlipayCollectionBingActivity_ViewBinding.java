/*
 * Connects the three views of AlipayCollectionBingActivity to its fields by view id, and clears
 * those fields again on unbind.
 */
package com.bridador.tab.ui.device;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridador.tab.R;

public class AlipayCollectionBingActivity_ViewBinding implements Unbinder {
  private AlipayCollectionBingActivity target;

  public AlipayCollectionBingActivity_ViewBinding(AlipayCollectionBingActivity target) {
    // With no explicit root, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AlipayCollectionBingActivity_ViewBinding(AlipayCollectionBingActivity target, View source) {
    this.target = target;

    // Each lookup requires the view to exist and have the given type; otherwise it fails and names
    // the quoted field.
    target.wechat_bingcode_btn = Utils.findRequiredViewAsType(source, R.id.wechat_bingcode_btn, "field 'wechat_bingcode_btn'", Button.class);
    target.add_code_btn = Utils.findRequiredViewAsType(source, R.id.add_code_btn, "field 'add_code_btn'", ImageView.class);
    target.bindingalipay_steps_two_tx = Utils.findRequiredViewAsType(source, R.id.bindingalipay_steps_two_tx, "field 'bindingalipay_steps_two_tx'", TextView.class);
  }

  @Override
  public void unbind() {
    AlipayCollectionBingActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wechat_bingcode_btn = null;
    target.add_code_btn = null;
    target.bindingalipay_steps_two_tx = null;
  }
}
