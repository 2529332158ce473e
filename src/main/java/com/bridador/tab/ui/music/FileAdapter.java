/*
 * Lists FileStruct entries in a quick adapter, showing each name with a file or folder icon and,
 * for files only, a checkbox. Checked state is not stored per row; it mirrors membership in
 * delList, an outside list passed in through setDelList. Toggling a box adds the item to that list
 * or removes it from it. setSelectedFilePath redraws every row when the path actually changes.
 */
package com.bridador.tab.ui.music;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bridador.tab.R;
import com.jieli.jl_filebrowse.bean.FileStruct;

import java.util.List;

public class FileAdapter extends BaseQuickAdapter<FileStruct, BaseViewHolder> implements LoadMoreModule, View.OnClickListener {

    private OnItemClickListener mOnItemClickListener;
    private OnItemCheckListener mOnItemCheckListener;
    /**
     * Must be set before any row is bound, since convert reads it without a null check; the
     * adapter changes this same list in place.
     */
    private List<FileStruct> delList;
    private String selectedFilePath = null;

    public FileAdapter() {
        super(R.layout.item_device_file);
    }


    public void setDelList(List<FileStruct> delList) {
        this.delList = delList;
    }

    @Override
    protected void convert(BaseViewHolder holder, FileStruct item) {
        if (holder == null || item == null) return;
        // Membership sets both the selected look of the name and the checked state of the box, so
        // the rows stay correct after recycling.
        boolean isDelete = delList.contains(item);
        TextView file_name = holder.getView(R.id.tv_device_file_name);
        file_name.setSelected(isDelete);
        holder.setText(R.id.tv_device_file_name, item.getName());
        holder.setImageResource(R.id.iv_device_type, item.isFile() ? R.drawable.ic_device_file_file : R.drawable.ic_device_file_floder);

        CheckBox cb = (CheckBox) holder.getView(R.id.music_cbx);
        LinearLayout layout=(LinearLayout) holder.getView(R.id.linzong);
        // 如果不是文件，不显示复选框CheckBox
        boolean isFile= item.isFile();
        Log.e("convert",item.toString());
        // The listener is removed before setChecked so that restoring a recycled row's state does
        // not fire the previous item's listener and add or remove the wrong entry.
        cb.setOnCheckedChangeListener(null);
        cb.setChecked(isDelete);
        cb.setVisibility(item.isFile() ? View.VISIBLE : View.GONE);
            // The listener captures this row's item, so a change edits delList for exactly the
            // entry shown now.
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        delList.add(item);
                    } else
                        delList.remove(item);
                }
            });

        cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    public void setSelectedFilePath(String selectedFilePath) {
        // A null path, or the same path again, is ignored so that no full redraw happens without a
        // change.
        if (selectedFilePath == null || selectedFilePath.equals(this.selectedFilePath)) return;
        this.selectedFilePath = selectedFilePath;
        notifyDataSetChanged();
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        if (mOnItemClickListener != null) {
            int id = v.getId();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, ViewName name, int position);

        void onItemLongClick(View view);
    }

    public interface OnItemCheckListener {
        void onItemCheckClick(int position, boolean isChecked);
    }

    public enum ViewName {
        ITEM, PRACTISE
    }
}
