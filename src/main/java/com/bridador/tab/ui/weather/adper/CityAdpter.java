package com.bridador.tab.ui.weather.adper;

import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bridador.tab.R;
import com.bridador.tab.Tools.HanZiToPinYin;
import com.bridador.tab.ui.weather.activities.WeatherActivity;
import com.bridador.tab.ui.weather.ban.City;

import java.util.List;

/**
 * Row adapter for a city list; each row binds only the city name into item_region.
 */
public class CityAdpter extends BaseQuickAdapter<City, BaseViewHolder> {
  private List<City> datalist;

  public void setDelList(List<City> data) {
    datalist = data;
  }

  public CityAdpter() {
    super(R.layout.item_region);
  }

  @Override
  protected void convert(BaseViewHolder holder, City item) {
    if (holder == null || item == null) return;

    if (WeatherActivity.langu.equals("zh")) {
      holder.setText(R.id.region_tx, item.name);
    } else {
      Log.i("ying", "convert: "+item.name);
      String s = HanZiToPinYin.getPinYinAllChar(item.name, 1);
      // Runs before the length check below, so the start index is clamped at zero for a pinyin
      // string shorter than three characters.
      Log.i("aaaaaaaa", "convert: "+s.substring(Math.max(0, s.length()-3),s.length()));
      // Drop the trailing "shi" (city suffix) from the pinyin name
      if (s.length()>3&&s.substring(s.length()-3, s.length()).equals("shi")){
        s=s.substring(0, s.length()-3);
      }
      // Uppercases the first letter, e.g. "beijing" becomes "Beijing"; an empty pinyin string
      // throws.
      String ss=s.substring(0, 1).toUpperCase() + s.substring(1);
      Log.i("pinyin", "convert: "+ss);
      holder.setText(R.id.region_tx, ss);
    }

  }
}
