/*
 * Looks up the five platform rows of BusinessCardBingActivity by id under a root view, checks that
 * each is a RelativeLayout and assigns it to the activity. On unbind it sets them back to null.
 */
package com.bridador.tab.ui.businesscard;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridador.tab.R;

public class BusinessCardBingActivity_ViewBinding implements Unbinder {
  private BusinessCardBingActivity target;

  public BusinessCardBingActivity_ViewBinding(BusinessCardBingActivity target) {
    // The one-argument form binds against the window's decor view, so setContentView must already
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  public BusinessCardBingActivity_ViewBinding(BusinessCardBingActivity target, View source) {
    this.target = target;

    target.wechat_businesscard_rl = Utils.findRequiredViewAsType(source, R.id.wechat_businesscard_rl, "field 'wechat_businesscard_rl'", RelativeLayout.class);
    target.qq_businesscard_rl = Utils.findRequiredViewAsType(source, R.id.qq_businesscard_rl, "field 'qq_businesscard_rl'", RelativeLayout.class);
    target.facebook_businesscard_rl = Utils.findRequiredViewAsType(source, R.id.facebook_businesscard_rl, "field 'facebook_businesscard_rl'", RelativeLayout.class);
    target.whatsapp_businesscard_rl = Utils.findRequiredViewAsType(source, R.id.whatsapp_businesscard_rl, "field 'whatsapp_businesscard_rl'", RelativeLayout.class);
    target.twitter_businesscard_rl = Utils.findRequiredViewAsType(source, R.id.twitter_businesscard_rl, "field 'twitter_businesscard_rl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    BusinessCardBingActivity target = this.target;
    // target is cleared on the first unbind, so a repeat call throws IllegalStateException instead
    // of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wechat_businesscard_rl = null;
    target.qq_businesscard_rl = null;
    target.facebook_businesscard_rl = null;
    target.whatsapp_businesscard_rl = null;
    target.twitter_businesscard_rl = null;
  }
}
