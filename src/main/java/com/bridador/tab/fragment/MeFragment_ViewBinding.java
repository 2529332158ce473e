/*
 * Connects MeFragment's seven @BindView fields to views in its inflated layout and clears them
 * again. ButterKnife.bind in MeFragment.onCreateView builds this class, and unbind, allowed once,
 * nulls the same fields.
 */
package com.bridador.tab.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridador.tab.R;

public class MeFragment_ViewBinding implements Unbinder {
    private MeFragment target;

    /**
     * Every lookup is required, so a missing id or a wrongly typed view throws with the quoted
     * field name in the message.
     */
    public MeFragment_ViewBinding(MeFragment target, View source) {
        this.target = target;

        target.setting_rl = Utils.findRequiredViewAsType(source, R.id.setting_rl, "field 'setting_rl'", RelativeLayout.class);
        target.about_rl = Utils.findRequiredViewAsType(source, R.id.about_rl, "field 'about_rl'", RelativeLayout.class);
        target.topon_debug_rl = Utils.findRequiredViewAsType(source, R.id.topon_debug_rl, "field 'topon_debug_rl'", RelativeLayout.class);
        target.user_head_portrait_iv = Utils.findRequiredViewAsType(source, R.id.user_head_portrait_iv, "field 'user_head_portrait_iv'", ImageView.class);
        target.personal_data_rl = Utils.findRequiredViewAsType(source, R.id.personal_data_rl, "field 'personal_data_rl'", RelativeLayout.class);
        target.feedback_rl = Utils.findRequiredViewAsType(source, R.id.feedback_rl, "field 'feedback_rl'", LinearLayout.class);
        // The field user_name is bound to the view with id username.
        target.user_name = Utils.findRequiredViewAsType(source, R.id.username, "field 'user_name'", TextView.class);
    }

    @Override
    public void unbind() {
        MeFragment target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field bound in the constructor is nulled here, so the two lists must change
        // together.
        target.setting_rl = null;
        target.about_rl = null;
        target.topon_debug_rl = null;
        target.user_head_portrait_iv = null;
        target.personal_data_rl = null;
        target.feedback_rl = null;
        target.user_name = null;
    }
}
