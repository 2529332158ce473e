/*
 * Shows cloud song rows with a checkbox each and keeps the songs the user has ticked. convert
 * reads the list given by setDelList to mark each name view as selected, and it ties each checkbox
 * to that item's series-checked flag. Ticking or unticking updates both that flag and
 * add_music_list, which getSelectFilePath hands out and setChe resets. setDelList must be called
 * before the first row is bound.
 */
package com.bridador.tab.ui.music.adpter;

import android.util.Log;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bridador.tab.R;
import com.bridador.tab.bean.song.SongList;

import java.util.ArrayList;
import java.util.List;

public class MultichoicecloudmusicAdpter  extends BaseQuickAdapter<SongList, BaseViewHolder>
{
    /**
     * Only read in convert, through contains, so it must be set before any row binds. The field
     * holds the caller's list itself, so later changes to that list show on the next rebind.
     */
    private List<SongList> delList;


    public MultichoicecloudmusicAdpter()
    {
        super(R.layout.item_multiple_cloudsong);
    }

    public void setDelList(List<SongList> delList )
    {

        this.delList =delList;
    }
    /**
     * Songs ticked in this adapter, in tick order. Entries are added or removed only by the
     * checkbox listener and by setChe.
     */
    List<SongList> add_music_list=new ArrayList<>();

    @Override
    protected void convert(BaseViewHolder holder, final SongList item)
    {
        if (holder == null || item == null) {
            return;
        }

        boolean isSelected = delList.contains(item);
        holder.getView(R.id.tv_device_file_name).setSelected(isSelected);

        holder.setText(R.id.tv_device_file_name, item.getName());
        holder.setImageResource(R.id.iv_device_type,  R.drawable.ic_device_file_file);

        CheckBox ivStatus = (CheckBox) holder.getView(R.id.iv_item_fat_music_list_status);

        // The listener is removed before setChecked so that restoring the stored flag does not
        // fire the listener left from an earlier bind and add or remove an item again.
        ivStatus.setOnCheckedChangeListener(null);
        ivStatus.setChecked(item.isSeriesChecked());
        ivStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setSeriesChecked(isChecked);
                if (isChecked){
                    add_music_list.add(item);
                    Log.e("slecteFilePath",""+add_music_list.size());
                }else {
                    add_music_list.remove(item);
                    Log.e("slecteFilePath",""+add_music_list.size());
                }
            }
        });
    }

    public List<SongList> getSelectFilePath() {
        return add_music_list;
    }
    /**
     * The flags are cleared and the list is emptied, so getSelectFilePath returns no items
     * after the refresh.
     */
    public void  setChe(){
        for (int i=0;i<add_music_list.size();i++){
            add_music_list.get(i).setSeriesChecked(false);
        }
        add_music_list.clear();
        notifyDataSetChanged();
    }

    private String selectedFilePath = null;

    /**
     * 选中某个条目
     */
    public void setSelectedFilePath(String filePath) {
        // A null path, or the same path as before, is ignored, so a full rebind happens only when
        // the value really changes.
        if (filePath != null && !filePath.equals(selectedFilePath)) {
            selectedFilePath = filePath;
            notifyDataSetChanged();
        }
    }
    // 每个位置使用独立的视图类型，避免复用造成勾选状态错乱
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
