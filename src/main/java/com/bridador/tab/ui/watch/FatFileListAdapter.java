package com.bridador.tab.ui.watch;

import com.bridador.tab.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jieli.jl_fatfs.model.FatFile;

/**
 * The faces on the watch's flash, by FAT name; the watch's current face is marked.
 */
public class FatFileListAdapter extends BaseQuickAdapter<FatFile, BaseViewHolder> {
    private String selectedFilePath;

    public FatFileListAdapter() {
        super(R.layout.item_fat_file);
    }

    public void setSelectedFilePath(String filePath) {
        selectedFilePath = filePath;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, FatFile item) {
        boolean selected = item.getPath() != null && item.getPath().equalsIgnoreCase(selectedFilePath);
        holder.setText(R.id.fat_file_name_tx, item.getName());
        holder.getView(R.id.fat_file_name_tx).setSelected(selected);
        holder.setVisible(R.id.fat_file_selected_iv, selected);
    }
}
