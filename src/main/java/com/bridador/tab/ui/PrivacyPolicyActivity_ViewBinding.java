/*
 * Butter Knife binding for PrivacyPolicyActivity. The constructor finds the view with id
 * privacy_agree_btn in the given root, which defaults to the window's decor view, and stores it as
 * a Button in delete_info_rl. unbind clears that field.
 */
package com.bridador.tab.ui;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridador.tab.R;

public class PrivacyPolicyActivity_ViewBinding implements Unbinder {
  private PrivacyPolicyActivity target;

  public PrivacyPolicyActivity_ViewBinding(PrivacyPolicyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PrivacyPolicyActivity_ViewBinding(PrivacyPolicyActivity target, View source) {
    this.target = target;

    target.delete_info_rl = Utils.findRequiredViewAsType(source, R.id.privacy_agree_btn, "field 'delete_info_rl'", Button.class);
  }

  @Override
  public void unbind() {
    PrivacyPolicyActivity target = this.target;
    // A second unbind call throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.delete_info_rl = null;
  }
}
