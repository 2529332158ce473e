package com.bridador.tab.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A list of groups, each a parent with its children, shown as one flat run of child rows; the title of a group
 * (from the titles given with the groups, when there is one) is drawn above its first row by GroupItemDecoration.
 */
public abstract class GroupRecyclerAdapter<P, C> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected LayoutInflater mInflater;
    private final List<List<C>> mGroups = new ArrayList<>();
    private final List<P> mTitles = new ArrayList<>();

    public GroupRecyclerAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void resetGroups(LinkedHashMap<P, List<C>> groups, List<P> titles) {
        mGroups.clear();
        for (Map.Entry<P, List<C>> group : groups.entrySet()) mGroups.add(group.getValue());
        mTitles.clear();
        mTitles.addAll(titles);
        notifyDataSetChanged();
    }

    /** The title to draw above this row: its group's, if the row is the group's first and the group has one. */
    P getGroupTitle(int position) {
        int start = 0;
        for (int g = 0; g < mGroups.size(); g++) {
            if (position == start) return g < mTitles.size() ? mTitles.get(g) : null;
            start += mGroups.get(g).size();
        }
        return null;
    }

    private C getItem(int position) {
        for (List<C> group : mGroups) {
            if (position < group.size()) return group.get(position);
            position -= group.size();
        }
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (List<C> group : mGroups) count += group.size();
        return count;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateDefaultViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, getItem(position), position);
    }

    protected abstract RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindViewHolder(RecyclerView.ViewHolder holder, C item, int position);
}
