package com.bridador.tab.ui.music;

import android.widget.CheckBox;

import com.bridador.tab.R;
import com.bridador.tab.bean.song.SongList;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * The server's songs by name; the one picked for sending (by its name) is ticked.
 */
public class CloudSongAdpter extends BaseQuickAdapter<SongList, BaseViewHolder> {
    private List<SongList> delList;
    private String selectedFilePath;

    public CloudSongAdpter() {
        super(R.layout.item_multiple_cloudsong);
    }

    public void setDelList(List<SongList> delList) {
        this.delList = delList;
    }

    public void setSelectedFilePath(String filePath) {
        selectedFilePath = filePath;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, SongList item) {
        holder.setText(R.id.tv_device_file_name, item.getName());
        holder.setImageResource(R.id.iv_device_type, R.drawable.ic_device_file_file);
        CheckBox box = holder.getView(R.id.iv_item_fat_music_list_status);
        box.setClickable(false);
        box.setChecked(item.getName() != null && item.getName().equals(selectedFilePath));
    }
}
