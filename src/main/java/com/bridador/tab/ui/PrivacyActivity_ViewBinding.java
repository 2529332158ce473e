/*
 * Looks up the delete row, the return button and the privacy switch of PrivacyActivity by resource
 * id, assigns them to its fields, and sets them to null on unbind.
 */
package com.bridador.tab.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridador.tab.R;
import com.bridador.tab.view.SwitchView;

public class PrivacyActivity_ViewBinding implements Unbinder {
  private PrivacyActivity target;

  public PrivacyActivity_ViewBinding(PrivacyActivity target) {
    // The one-argument form searches the activity's whole decor view for the ids.
    this(target, target.getWindow().getDecorView());
  }

  public PrivacyActivity_ViewBinding(PrivacyActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the message names
    // the field.
    target.delete_info_rl = Utils.findRequiredViewAsType(source, R.id.delete_info_rl, "field 'delete_info_rl'", RelativeLayout.class);
    target.privacy_delte_return = Utils.findRequiredViewAsType(source, R.id.privacy_delte_return, "field 'privacy_delte_return'", ImageButton.class);
    target.msg_message_push_sw = Utils.findRequiredViewAsType(source, R.id.msg_message_push_sw, "field 'msg_message_push_sw'", SwitchView.class);
  }

  @Override
  public void unbind() {
    PrivacyActivity target = this.target;
    // The target is set to null first, so a second unbind throws IllegalStateException instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.delete_info_rl = null;
    target.privacy_delte_return = null;
    target.msg_message_push_sw = null;
  }
}
