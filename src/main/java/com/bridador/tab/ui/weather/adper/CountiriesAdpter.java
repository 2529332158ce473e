/*
 * Shows each Country in the shared item_region row by putting its name into the region text view
 * exactly as stored, with no language switch or pinyin conversion.
 */
package com.bridador.tab.ui.weather.adper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bridador.tab.R;
import com.bridador.tab.ui.weather.ban.Country;

import java.util.List;

public class CountiriesAdpter extends BaseQuickAdapter<Country, BaseViewHolder> {
  private List<Country> datalist;

  public void setDelList(List<Country> data) {
    datalist = data;
  }

  public CountiriesAdpter() {
    super(R.layout.item_region);
  }

  @Override
  protected void convert(BaseViewHolder holder, Country item) {
    // A null holder or item skips the whole bind.
    if (holder == null || item == null) return;


      holder.setText(R.id.region_tx, item.name);
  }
}
