/*
 * Shows each CallInfo as a list row with name, phone and a fixed icon, and keeps the caller's
 * delete list in step with each row's checkbox; setDelList must run before rows bind.
 */
package com.bridador.tab.adapter;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bridador.tab.R;
import com.jieli.jl_fatfs.model.CallInfo;

import java.util.List;

public class CallAdpter extends BaseQuickAdapter<CallInfo, BaseViewHolder> {
    public CallAdpter() {
        super(R.layout.call_list_item);
    }

    private List<CallInfo> delList;

    public void setDelList(List<CallInfo> delList) {
        this.delList = delList;
    }

    CheckBox checkBox;

    @Override
    protected void convert(BaseViewHolder helper, CallInfo item) {
        if (helper == null || item == null) {
            return;
        }
        // Selection is membership in delList, so it rests on how CallInfo defines equality.
        boolean select = delList.contains(item);
        helper.getView(R.id.call_name).setSelected(select);
        helper.setText(R.id.call_name, item.getName());
        helper.setText(R.id.call_phone, item.getPhone());
        helper.setImageResource(R.id.call_iv_type, R.mipmap.cont_iv);

        checkBox = (CheckBox) helper.getView(R.id.delete_contacts_cbx);
        // Detaching the listener first stops setChecked on a recycled row from firing the previous
        // item's listener and changing delList.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(select);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    delList.add(item);
                } else {
                    delList.remove(item);
                }
            }
        });
    }

    /**
     * Empties the shared delete list and rebinds, so every checkbox shows unchecked.
     */
    public void setche() {
        delList.clear();
        notifyDataSetChanged();
    }
}
