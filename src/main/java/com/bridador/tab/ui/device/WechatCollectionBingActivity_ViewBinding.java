/*
 * Finds the activity's three bound views by id under a root view and clears them again on unbind.
 */
package com.bridador.tab.ui.device;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridador.tab.R;

public class WechatCollectionBingActivity_ViewBinding implements Unbinder {
  private WechatCollectionBingActivity target;

  public WechatCollectionBingActivity_ViewBinding(WechatCollectionBingActivity target) {
    // Uses the window's decor view as root, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public WechatCollectionBingActivity_ViewBinding(WechatCollectionBingActivity target, View source) {
    this.target = target;

    // Throws if a view is missing or of the wrong type, naming the field.
    target.wechat_bingcode_btn = Utils.findRequiredViewAsType(source, R.id.wechat_bingcode_btn, "field 'wechat_bingcode_btn'", Button.class);
    target.add_code_btn = Utils.findRequiredViewAsType(source, R.id.add_code_btn, "field 'add_code_btn'", ImageView.class);
    target.bindingwechat_steps_two_tx = Utils.findRequiredViewAsType(source, R.id.bindingwechat_steps_two_tx, "field 'bindingwechat_steps_two_tx'", TextView.class);
  }

  @Override
  public void unbind() {
    WechatCollectionBingActivity target = this.target;
    // A second unbind throws, because the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wechat_bingcode_btn = null;
    target.add_code_btn = null;
    target.bindingwechat_steps_two_tx = null;
  }
}
