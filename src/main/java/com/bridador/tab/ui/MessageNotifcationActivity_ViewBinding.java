package com.bridador.tab.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridador.tab.R;
import com.bridador.tab.view.SwitchView;

public class MessageNotifcationActivity_ViewBinding implements Unbinder {
  private MessageNotifcationActivity target;

  public MessageNotifcationActivity_ViewBinding(MessageNotifcationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MessageNotifcationActivity_ViewBinding(MessageNotifcationActivity target, View source) {
    this.target = target;

    target.message_noti_sw = Utils.findRequiredViewAsType(source, R.id.message_noti_sw, "field 'message_noti_sw'", SwitchView.class);
    target.wech_e_noti_sw = Utils.findRequiredViewAsType(source, R.id.wech_e_noti_sw, "field 'wech_e_noti_sw'", SwitchView.class);
    target.qq_noti_sw = Utils.findRequiredViewAsType(source, R.id.qq_noti_sw, "field 'qq_noti_sw'", SwitchView.class);
    target.info_sw = Utils.findRequiredViewAsType(source, R.id.info_noti_sw, "field 'info_sw'", SwitchView.class);
    target.gmail_noti_sw = Utils.findRequiredViewAsType(source, R.id.gmail_noti_sw, "field 'gmail_noti_sw'", SwitchView.class);
    target.instagram_noti_sw = Utils.findRequiredViewAsType(source, R.id.instagram_noti_sw, "field 'instagram_noti_sw'", SwitchView.class);
    target.ohter_sw = Utils.findRequiredViewAsType(source, R.id.ohtre_noti_sw, "field 'ohter_sw'", SwitchView.class);
    target.tw_noti_sw = Utils.findRequiredViewAsType(source, R.id.tw_noti_sw, "field 'tw_noti_sw'", SwitchView.class);
    target.facebook_switch = Utils.findRequiredViewAsType(source, R.id.facebook_switch, "field 'facebook_switch'", SwitchView.class);
    target.whatspp_switch = Utils.findRequiredViewAsType(source, R.id.whatspp_switch, "field 'whatspp_switch'", SwitchView.class);
  }

  @Override
  public void unbind() {
    MessageNotifcationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.message_noti_sw = null;
    target.wech_e_noti_sw = null;
    target.qq_noti_sw = null;
    target.info_sw = null;
    target.gmail_noti_sw = null;
    target.instagram_noti_sw = null;
    target.ohter_sw = null;
    target.tw_noti_sw = null;
    target.facebook_switch = null;
    target.whatspp_switch = null;
  }
}
