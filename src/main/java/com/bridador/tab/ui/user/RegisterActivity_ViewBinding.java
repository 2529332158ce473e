/*
 * Assigns the eleven views of RegisterActivity's layout to its fields by id and clears them in
 * unbind. Each lookup throws if the id is absent or the view has another class, so the layout must
 * contain all of them. unbind clears target before the fields, so calling it twice throws.
 */
package com.bridador.tab.ui.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridador.tab.R;

public class RegisterActivity_ViewBinding implements Unbinder {

    private RegisterActivity target;


    public RegisterActivity_ViewBinding(RegisterActivity target) {
        // Searches under the window's decor view, so setContentView must have run first.
        this(target, target.getWindow().getDecorView());
    }

    public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
        this.target = target;

        target.input_phone_edit = Utils.findRequiredViewAsType(source, R.id.input_phone_edit, "field 'input_phone_edit'", EditText.class);
        target.input_exact_password_edit = Utils.findRequiredViewAsType(source, R.id.input_exact_password_edit, "field 'input_exact_password_edit'", EditText.class);
        target.input_password_edit = Utils.findRequiredViewAsType(source, R.id.input_password_edit, "field 'input_password_edit'", EditText.class);
        target.input_security_code_edit = Utils.findRequiredViewAsType(source, R.id.input_security_code_edit, "field 'input_security_code_edit'", EditText.class);
        target.btnregister = Utils.findRequiredViewAsType(source, R.id.register_btn, "field 'btnregister'", Button.class);
        target.show_passwd_btn = Utils.findRequiredViewAsType(source, R.id.show_passwd_btn, "field 'show_passwd_btn'", ImageView.class);
        target.get_code_tx = Utils.findRequiredViewAsType(source, R.id.get_code_tx, "field 'get_code_tx'", TextView.class);
        // Field names and ids differ here: register_bleak gets user_register_ruten, and
        // btnregister gets register_btn. The quoted text is the field name used in the error
        // message.
        target.register_bleak = Utils.findRequiredViewAsType(source, R.id.user_register_ruten, "field 'register_bleak'", ImageButton.class);
        target.but = Utils.findRequiredViewAsType(source, R.id.but, "field 'but'", ImageButton.class);
        target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", TextView.class);
        target.phone_code_tx = Utils.findRequiredViewAsType(source, R.id.phone_code_tx, "field 'phone_code_tx'", TextView.class);
    }

    @Override
    public void unbind() {
        RegisterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are nulled in a different order than they were bound; the order has no effect as
        // long as every bound field appears here.
        target.input_phone_edit = null;
        target.input_exact_password_edit = null;
        target.input_password_edit = null;
        target.btnregister = null;
        target.show_passwd_btn = null;
        target.get_code_tx = null;
        target.register_bleak = null;
        target.input_security_code_edit = null;
        target.but = null;
        target.name_tv = null;
        target.phone_code_tx = null;
    }
}
