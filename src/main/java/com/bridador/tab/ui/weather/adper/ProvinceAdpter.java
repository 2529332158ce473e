/*
 * Shows each Provinces entry in the item_region row, either with its stored name or, outside
 * Chinese mode, as pinyin with a capitalised first letter; the language is read from
 * WeatherActivity.langu on every bind.
 */
package com.bridador.tab.ui.weather.adper;

import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bridador.tab.R;
import com.bridador.tab.Tools.HanZiToPinYin;
import com.bridador.tab.ui.weather.activities.WeatherActivity;
import com.bridador.tab.ui.weather.ban.Provinces;

import java.util.List;

public class ProvinceAdpter extends BaseQuickAdapter<Provinces, BaseViewHolder> implements LoadMoreModule {
  private List<Provinces> datalist;

  public void setDelList(List<Provinces> data) {
    datalist = data;
  }

  public ProvinceAdpter() {
    super(R.layout.item_region);
  }

  @Override
  protected void convert(BaseViewHolder holder, Provinces item) {
    if (holder == null || item == null) return;


    // Only the exact value "zh" keeps the stored name; any other value takes the pinyin path.
    if (WeatherActivity.langu.equals("zh")) {
      holder.setText(R.id.region_tx, item.name);
    } else {
      Log.i("ying", "convert: "+item.name);
      String s = HanZiToPinYin.getPinYinAllChar(item.name, 1);
      // Upper-cases only the first character and keeps the rest as returned, so a pinyin result of
      // "hebei" is shown as "Hebei".
      String ss=s.substring(0, 1).toUpperCase() + s.substring(1);
      Log.i("pinyin", "convert: "+ss);
      holder.setText(R.id.region_tx, ss);
    }
  }
}
