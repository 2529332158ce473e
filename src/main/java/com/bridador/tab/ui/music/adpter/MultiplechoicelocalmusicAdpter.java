/*
 * Lists local audio files with a checkbox each and collects the songs the user ticks. convert
 * marks the name view from the list set by setDelList and shows singer plus trimmed title and the
 * size in megabytes. It also ties the checkbox to each song's series-checked flag, and ticks and
 * unticks feed selectedFilePath, which getSelectFilePath returns and setChe resets. The checkbox
 * of the most recently bound row is kept in ivStatus for setIvStatus.
 */
package com.bridador.tab.ui.music.adpter;

import android.util.Log;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bridador.tab.R;
import com.bridador.tab.application.BandApplication;
import com.bridador.tab.bean.Song;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MultiplechoicelocalmusicAdpter extends BaseQuickAdapter<Song, BaseViewHolder>
{
    /**
     * Always prints two decimals, so 0.5 becomes "0.50" and 12.345 becomes "12.35" under the
     * default half-even rounding.
     */
    DecimalFormat df = new DecimalFormat("#0.00");
    private List<Song> delList;

    public MultiplechoicelocalmusicAdpter() {

        super(R.layout.item_loaal_music);
    }

    public void setDelList(List<Song> delList)
    {

        this.delList = delList;
        notifyDataSetChanged();

    }

    @Override
    protected void convert(BaseViewHolder holder, final Song item)
    {
        // Counts every convert call, including calls that return early below, and is read only by
        // the log line further down.
        inex++;
        if (holder == null || item == null) {
            return;
        }


        boolean isSelected = delList.contains(item);
        holder.getView(R.id.tv_device_file_name).setSelected(isSelected);

        holder.setText(R.id.tv_device_file_name, item.getSinger() + item.getSong().trim());
        // Size in bytes is divided by 1048576, so 5242880 bytes gives 5.0, shown as "5.00" after
        // the file_size text and followed by "M".
        holder.setText(R.id.tv_song_name, BandApplication.getInstance().getResources().getString(R.string.file_size) + df.format((item.getSize() / (double) (1024 * 1024))) + "M");
        holder.setImageResource(R.id.iv_device_type, R.drawable.ic_device_file_file);
        ivStatus = (CheckBox) holder.getView(R.id.iv_item_fat_music_list_status);
        // Detaching first stops setChecked from firing the listener from an earlier bind while the
        // stored flag is restored.
        ivStatus.setOnCheckedChangeListener(null);
        ivStatus.setChecked(item.isSeriesChecked());
        Log.e("inde", "第" + inex + "次刷新");
        ivStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setSeriesChecked(isChecked);
                if (isChecked) {
                    selectedFilePath.add(item);
                    Log.e("slecteFilePath", "" + selectedFilePath.size());
                } else {
                    selectedFilePath.remove(item);
                    Log.e("slecteFilePath", "" + selectedFilePath.size());
                }
            }
        });
    }

    int inex;
    private List<Song> selectedFilePath = new ArrayList<>();

    CheckBox ivStatus;

    /**
     * Acts on the checkbox of the last row bound, not on a chosen row, and ivStatus stays null
     * until convert has run once. If the state changes, that row's listener fires and updates the
     * song's flag and selectedFilePath.
     */
    public void setIvStatus(boolean b) {
        ivStatus.setChecked(b);

    }

    /**
     * Clears the flags and empties selectedFilePath.
     */
    public void setChe() {
        for (int i = 0; i < selectedFilePath.size(); i++) {
            selectedFilePath.get(i).setSeriesChecked(false);
        }
        selectedFilePath.clear();
        notifyDataSetChanged();
    }

    public List<Song> getSelectFilePath() {
        return selectedFilePath;
    }


    // 每个位置使用独立的视图类型，避免复用造成勾选状态错乱
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
