package com.bridador.tab.ui.frequentcontacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bridador.tab.R;
import com.bridador.tab.bean.ContactSortModel;
import com.jieli.jl_fatfs.model.CallInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's contacts, sorted, each with its index letter at the first of its group and a tick box; a
 * contact whose number the watch already holds says so.
 */
class SortAdapter extends BaseAdapter {
    private final Context context;
    private final List<ContactSortModel> list;
    private List<CallInfo> callInfoList = new ArrayList<>();

    SortAdapter(Context context, List<ContactSortModel> list) {
        this.context = context;
        this.list = list;
    }

    /** The contacts that the watch holds. */
    void setCallInfoList(List<CallInfo> callInfoList) {
        this.callInfoList = callInfoList == null ? new ArrayList<>() : callInfoList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static String letter(ContactSortModel m) {
        return m.getSortLetters() == null ? "#" : m.getSortLetters();
    }

    /** The first position of the given index letter, or -1. */
    int getPositionForSection(int section) {
        for (int i = 0; i < list.size(); i++) {
            if (letter(list.get(i)).charAt(0) == section) return i;
        }
        return -1;
    }

    private boolean onWatch(ContactSortModel m) {
        for (CallInfo info : callInfoList) {
            if (info.getPhone() != null && info.getPhone().equals(m.getContact_phone())) return true;
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactsViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_contact, parent, false);
            holder = new ContactsViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ContactsViewHolder) convertView.getTag();
        }
        ContactSortModel m = list.get(position);
        boolean first = position == 0 || !letter(list.get(position - 1)).equals(letter(m));
        holder.catalog.setVisibility(first ? View.VISIBLE : View.GONE);
        holder.catalog.setText(letter(m));
        holder.name.setText(m.getContact_name());
        holder.phone.setText(onWatch(m) ? context.getString(R.string.dials_contact_on_watch, m.getContact_phone()) : m.getContact_phone());
        holder.checkBox.setChecked(m.isChcked());
        return convertView;
    }
}
