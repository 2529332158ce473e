package com.bridador.tab.ui.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridador.tab.R;

/**
 * Binds LogingActivity fields to views by id. Every lookup is required and fails when the id is
 * missing or the view has a different type.
 */
public class LogingActivity_ViewBinding implements Unbinder {
  private LogingActivity target;

  public LogingActivity_ViewBinding(LogingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LogingActivity_ViewBinding(LogingActivity target, View source) {
    this.target = target;

    target.register_tx = Utils.findRequiredViewAsType(source, R.id.register_account_tx, "field 'register_tx'", TextView.class);
    target.hide_show_iv = Utils.findRequiredViewAsType(source, R.id.hide_pwd, "field 'hide_show_iv'", ImageView.class);
    target.login_btn = Utils.findRequiredViewAsType(source, R.id.login_btn, "field 'login_btn'", Button.class);
    target.login_by_weichat = Utils.findRequiredViewAsType(source, R.id.login_by_weichat, "field 'login_by_weichat'", ImageView.class);
    target.login_by_qq = Utils.findRequiredViewAsType(source, R.id.login_by_qq, "field 'login_by_qq'", ImageView.class);
    target.forget_password_tx = Utils.findRequiredViewAsType(source, R.id.forget_password_tx, "field 'forget_password_tx'", TextView.class);
    target.registration_free_login_btn = Utils.findRequiredViewAsType(source, R.id.registration_free_login_btn, "field 'registration_free_login_btn'", Button.class);
    target.mPasswdInput = Utils.findRequiredViewAsType(source, R.id.pwd_edit, "field 'mPasswdInput'", EditText.class);
    target.mPhonenumInput = Utils.findRequiredViewAsType(source, R.id.account_edit, "field 'mPhonenumInput'", EditText.class);
  }

  @Override
  public void unbind() {
    LogingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.register_tx = null;
    target.hide_show_iv = null;
    target.login_btn = null;
    target.login_by_weichat = null;
    target.login_by_qq = null;
    target.forget_password_tx = null;
    target.registration_free_login_btn = null;
    target.mPasswdInput = null;
    target.mPhonenumInput = null;
  }
}
