package com.bridador.tab.ui.frequentcontacts;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bridador.tab.R;

/**
 * The views of one phone contact's row (kept as the row's tag).
 */
class ContactsViewHolder {
    final TextView catalog;
    final TextView name;
    final TextView phone;
    final CheckBox checkBox;

    ContactsViewHolder(View row) {
        catalog = row.findViewById(R.id.contact_catalog_tx);
        name = row.findViewById(R.id.contact_name_tx);
        phone = row.findViewById(R.id.contact_phone_tx);
        checkBox = row.findViewById(R.id.contact_cbx);
    }
}
