package com.bridador.tab.ui.frequentcontacts;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridador.tab.R;

/**
 * Assigns SelectContactsActivity's bound views (the processor-less form of its @BindView fields).
 */
public class SelectContactsActivity_ViewBinding implements Unbinder {
    private SelectContactsActivity target;

    public SelectContactsActivity_ViewBinding(SelectContactsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SelectContactsActivity_ViewBinding(SelectContactsActivity target, View source) {
        this.target = target;
        target.contacts_num_tx = Utils.findRequiredViewAsType(source, R.id.contacts_num_tx, "field 'contacts_num_tx'", TextView.class);
        target.conta_btn_ok = Utils.findRequiredViewAsType(source, R.id.conta_btn_ok, "field 'conta_btn_ok'", ImageButton.class);
        target.delete_contacts_ivbtn = Utils.findRequiredViewAsType(source, R.id.delete_contacts_ivbtn, "field 'delete_contacts_ivbtn'", ImageButton.class);
    }

    @Override
    public void unbind() {
        SelectContactsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.contacts_num_tx = null;
        target.conta_btn_ok = null;
        target.delete_contacts_ivbtn = null;
    }
}
