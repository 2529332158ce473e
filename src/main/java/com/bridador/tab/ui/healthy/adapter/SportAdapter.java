package com.bridador.tab.ui.healthy.adapter;

import androidx.annotation.NonNull;

import com.bridador.tab.R;
import com.bridador.tab.bean.sport.SportsSunBan;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/** Workout records, one row each (the row of the workout calendar): start and end time. */
public class SportAdapter extends BaseQuickAdapter<SportsSunBan, BaseViewHolder> {
    public SportAdapter() {
        super(R.layout.item_list_article);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, SportsSunBan item) {
        holder.setText(R.id.tv_time, item.getRecordStartTime() + " - " + item.getRecordEndTime());
    }
}
