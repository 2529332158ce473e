package com.bridador.tab.adapter;

import android.widget.CheckBox;

import com.bridador.tab.R;
import com.bridador.tab.bean.Song;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;
import java.util.Locale;

/**
 * The phone's songs (singer and title, size in MB); the one picked for sending (by its path) is ticked.
 */
public class SongAdpter extends BaseQuickAdapter<Song, BaseViewHolder> {
    private List<Song> delList;
    private String selectedFilePath;

    public SongAdpter() {
        super(R.layout.item_loaal_music);
    }

    public void setDelList(List<Song> delList) {
        this.delList = delList;
    }

    public void setSelectedFilePath(String filePath) {
        selectedFilePath = filePath;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, Song item) {
        boolean selected = item.getPath() != null && item.getPath().equals(selectedFilePath);
        holder.setText(R.id.tv_device_file_name, item.getSinger() + item.getSong().trim());
        holder.setText(R.id.tv_song_name, getContext().getString(R.string.file_size)
                + String.format(Locale.US, "%.2fM", item.getSize() / (1024.0 * 1024.0)));
        holder.setImageResource(R.id.iv_device_type, R.drawable.ic_device_file_file);
        CheckBox box = holder.getView(R.id.iv_item_fat_music_list_status);
        box.setClickable(false);
        box.setChecked(selected);
    }
}
