package com.bridador.tab.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridador.tab.R;
import com.bridador.tab.bean.MyJaveBean;

import java.util.List;

/** The health cards of EditCardActivity, one row each, in the order of the list; rows move and go away. */
public class DragSortAdapter extends BaseAdapter {
    private final Context context;
    private final List<MyJaveBean> list;

    public DragSortAdapter(Context context, List<MyJaveBean> list) {
        this.context = context;
        this.list = list;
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

    public void remove(int position) {
        list.remove(position);
        notifyDataSetChanged();
    }

    public void insert(MyJaveBean item, int position) {
        list.add(position, item);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_drag_card, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.drag_card_name)).setText(list.get(position).getName());
        return convertView;
    }
}
