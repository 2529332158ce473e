/*
 * Connects UserInfoActivity's @BindView fields to the views in its layout and clears them again.
 * The one-argument constructor searches from the activity window's decor view. The two-argument
 * constructor looks up each id and assigns the matching field. unbind works once: it drops the
 * target before nulling the fields, and a second call throws.
 */
package com.bridador.tab.ui.user;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridador.tab.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  /**
   * The window needs its content view already set, as after setContentView, for the lookups below
   * to find the views.
   */
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
    this.target = target;

    // Each lookup needs the view to exist with the stated type; the quoted field name goes into
    // the failure message.
    target.user_info_next_btn = Utils.findRequiredViewAsType(source, R.id.user_info_next_btn, "field 'user_info_next_btn'", Button.class);
    target.user_birthday_rl = Utils.findRequiredViewAsType(source, R.id.user_birthday_rl, "field 'user_birthday_rl'", RelativeLayout.class);
    target.user_height_rl = Utils.findRequiredViewAsType(source, R.id.user_height_rl, "field 'user_height_rl'", RelativeLayout.class);
    target.user_weight_rl = Utils.findRequiredViewAsType(source, R.id.user_weight_rl, "field 'user_weight_rl'", RelativeLayout.class);
    target.user_gender_rl = Utils.findRequiredViewAsType(source, R.id.user_gender_rl, "field 'user_gender_rl'", RelativeLayout.class);
    target.user_weight_tx = Utils.findRequiredViewAsType(source, R.id.user_weight_tx, "field 'user_weight_tx'", TextView.class);
    target.user_sex_tx = Utils.findRequiredViewAsType(source, R.id.user_sex_tx, "field 'user_sex_tx'", TextView.class);
    target.user_height_tx = Utils.findRequiredViewAsType(source, R.id.user_height_tx, "field 'user_height_tx'", TextView.class);
    target.user_birthday_tx = Utils.findRequiredViewAsType(source, R.id.user_birthday_tx, "field 'user_birthday_tx'", TextView.class);
    target.sex_iv = Utils.findRequiredViewAsType(source, R.id.sex_iv, "field 'sex_iv'", ImageView.class);
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    // A null target means unbind already ran, so a repeated call fails instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.user_info_next_btn = null;
    target.user_birthday_rl = null;
    target.user_height_rl = null;
    target.user_weight_rl = null;
    target.user_gender_rl = null;
    target.user_weight_tx = null;
    target.user_sex_tx = null;
    target.user_height_tx = null;
    target.user_birthday_tx = null;
    target.sex_iv = null;
  }
}
