package com.bridador.tab.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bridador.tab.R;
import com.bridador.tab.bean.dial.DialList;
import com.bumptech.glide.Glide;
import com.jieli.jl_fatfs.model.FatFile;

import java.util.ArrayList;
import java.util.List;

/**
 * The dial market grid: each dial's cover (dial_iv), name and a button (dial_download_states_btn) that
 * reads "install", "installed" when the watch holds the dial's file, or "in use" for the watch's
 * current face. A click on either view is handed on with the view and the item's position.
 */
public class RecyclerViewGridAdapter extends RecyclerView.Adapter<RecyclerViewGridAdapter.Holder> {

    public enum ViewName {
        ITEM, BUTTON
    }

    public interface OnItemClickListener {
        void onItemClick(View view, ViewName viewName, int position);
    }

    private final Context context;
    private List<DialList> data;
    private List<FatFile> dlist = new ArrayList<>();
    private String selectedFilePath;
    private OnItemClickListener onItemClickListener;

    public RecyclerViewGridAdapter(Context context, List<DialList> data) {
        this.context = context;
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setData(List<DialList> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /** The files that the watch holds. */
    public void setDlist(ArrayList<FatFile> dlist) {
        this.dlist = dlist == null ? new ArrayList<>() : dlist;
        notifyDataSetChanged();
    }

    /** The watch's current face, as a path ("/WATCH1") or a name. */
    public void setSelectedFilePath(String filePath) {
        this.selectedFilePath = filePath;
        notifyDataSetChanged();
    }

    private static String fileName(String pathOrUrl) {
        return pathOrUrl == null ? "" : pathOrUrl.substring(pathOrUrl.lastIndexOf('/') + 1);
    }

    private boolean onWatch(String name) {
        for (FatFile file : dlist) {
            if (file != null && name.equalsIgnoreCase(file.getName())) return true;
        }
        return false;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_dial_market, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        DialList dial = data.get(position);
        String name = fileName(dial.getFileUrl());
        holder.name.setText(dial.getName());
        Glide.with(context).load(dial.getThumbnailUrl()).placeholder(R.mipmap.dials_cover).into(holder.cover);
        if (!name.isEmpty() && name.equalsIgnoreCase(fileName(selectedFilePath))) {
            holder.state.setText(R.string.dials_in_use);
            holder.state.setEnabled(false);
        } else {
            holder.state.setText(dial.getType() == 1 || onWatch(name) ? R.string.dials_installed : R.string.install);
            holder.state.setEnabled(true);
        }
        holder.cover.setOnClickListener(v -> click(v, ViewName.ITEM, holder));
        holder.state.setOnClickListener(v -> click(v, ViewName.BUTTON, holder));
    }

    private void click(View v, ViewName viewName, Holder holder) {
        int position = holder.getAdapterPosition();
        if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
            onItemClickListener.onItemClick(v, viewName, position);
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;
        final Button state;

        Holder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.dial_iv);
            name = itemView.findViewById(R.id.dial_name_tx);
            state = itemView.findViewById(R.id.dial_download_states_btn);
        }
    }
}
