/*
 * Binds the five views of RegistrationAuthorizationActivity by id and type and nulls them in
 * unbind. unbind can run only once, since target is cleared first.
 */
package com.bridador.tab.ui.user;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridador.tab.R;

public class RegistrationAuthorizationActivity_ViewBinding implements Unbinder {
    private RegistrationAuthorizationActivity target;

    public RegistrationAuthorizationActivity_ViewBinding(RegistrationAuthorizationActivity target) {
        // Uses the decor view as the lookup root, so the layout must be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    public RegistrationAuthorizationActivity_ViewBinding(RegistrationAuthorizationActivity target, View source) {
        this.target = target;

        // A view missing from the layout, or of another class, makes the lookup throw with an
        // error naming the field given in the quoted text.
        target.cancel_tx = Utils.findRequiredViewAsType(source, R.id.cancel_tx, "field 'cancel_tx'", TextView.class);
        target.authorize_cbx = Utils.findRequiredViewAsType(source, R.id.authorize_cbx, "field 'authorize_cbx'", CheckBox.class);
        target.region_rl = Utils.findRequiredViewAsType(source, R.id.region_rl, "field 'region_rl'", LinearLayout.class);
        target.region_tx = Utils.findRequiredViewAsType(source, R.id.region_tx, "field 'region_tx'", TextView.class);
        target.agree_tx = Utils.findRequiredViewAsType(source, R.id.agree_tx, "field 'agree_tx'", TextView.class);

    }

    @Override
    public void unbind() {
        RegistrationAuthorizationActivity target = this.target;
        // Reached on a second unbind, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cancel_tx = null;
        target.authorize_cbx = null;
        target.region_rl = null;
        target.region_tx = null;
        target.agree_tx = null;

    }
}
