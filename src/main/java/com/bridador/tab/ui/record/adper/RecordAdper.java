package com.bridador.tab.ui.record.adper;

import android.util.Log;

import com.bridador.tab.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jieli.jl_filebrowse.bean.FileStruct;

import java.io.FileNotFoundException;
import java.util.List;

/**
 * The recordings (and folders) of the watch's SD card; a file's row offers download, play, share and
 * delete, handed on to the Callback.
 */
public class RecordAdper extends BaseQuickAdapter<FileStruct, BaseViewHolder> implements LoadMoreModule {

    public interface Callback {
        void clickItem(FileStruct data);

        void clickPlay(FileStruct data);

        void clickShare(FileStruct data) throws FileNotFoundException;

        void clickdownload(FileStruct data);

        void dleteFile(FileStruct data);
    }

    private List<FileStruct> delList;
    private Callback callback;

    public RecordAdper() {
        super(R.layout.item_record);
    }

    public void setDelList(List<FileStruct> delList) {
        this.delList = delList;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void convert(BaseViewHolder holder, FileStruct item) {
        holder.setText(R.id.record_name_tx, item.getName());
        holder.setImageResource(R.id.record_type_iv, item.isFile() ? R.drawable.ic_device_file_file : R.drawable.ic_device_file_floder);
        for (int id : new int[]{R.id.record_download_btn, R.id.record_play_btn, R.id.record_share_btn, R.id.record_delete_btn}) {
            holder.setGone(id, !item.isFile());
            holder.getView(id).setOnClickListener(v -> click(id, item));
        }
    }

    private void click(int id, FileStruct item) {
        if (callback == null) return;
        if (id == R.id.record_download_btn) {
            callback.clickdownload(item);
        } else if (id == R.id.record_play_btn) {
            callback.clickPlay(item);
        } else if (id == R.id.record_share_btn) {
            try {
                callback.clickShare(item);
            } catch (FileNotFoundException e) {
                Log.e("RecordAdper", "share " + item.getName(), e);
            }
        } else {
            callback.dleteFile(item);
        }
    }
}
