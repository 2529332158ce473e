/*
 * Fills one wather_list_item row per Forecasts item with the weekday, the daytime condition text,
 * a low/high temperature label and a background image chosen from that same condition text. The
 * image is picked by a string switch that covers many Chinese condition texts and eight English
 * ones, so rows from either language of forecast data get a picture. Many texts share one
 * drawable: the rain, snow, fog, haze and dust variants each collapse onto a single image, and
 * wind-type texts share another.
 */
package com.bridador.tab.ui.weather.adper;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bridador.tab.R;
import com.bridador.tab.ui.weather.ban.Forecasts;

import java.util.List;

public class WeatherAdper extends BaseQuickAdapter<Forecasts, BaseViewHolder> implements LoadMoreModule {
  private List<Forecasts> datalist;

  public void setDelList(List<Forecasts> data) {
    datalist = data;
  }

  public WeatherAdper() {
    super(R.layout.wather_list_item);
  }

  @Override
  protected void convert(BaseViewHolder holder, Forecasts item) {
    // A null holder or item skips the whole bind, so neither the texts nor the image are set.
    if (holder == null || item == null) return;

    holder.setText(R.id.weather_date_tx, item.getWeek());
    holder.setText(R.id.weather_state_tx, item.getText_day());
    // Joins the two values with a slash and adds one degree sign at the end, so a low of 3 and a
    // high of 12 show as "3/12°"; the values are concatenated as returned, with no formatting or
    // unit conversion.
    holder.setText(R.id.weather_num_tx, item.getLow() + "/" + item.getHigh()+ "°");
    ImageView im=holder.getView(R.id.weather_bg_img);
    // Matching is exact and case-sensitive on the whole string, so a text with extra words or
    // other casing, such as "sunny", matches no case; with no default branch, an unmatched text
    // sets no image in this bind.
    switch (item.getText_day()){
      case "晴":
        im.setImageResource(R.mipmap.sunny);
        break;
      case "多云":
        im.setImageResource(R.mipmap.cloudy_bg);
        break;
      case "阴":
        im.setImageResource(R.mipmap.overcast_bg);
        break;
      // From here down to the hail case, every rain intensity, range, shower and thunderstorm text
      // maps to the one rain_bg image.
      case "小雨":
        im.setImageResource(R.mipmap.rain_bg);
        break;
      case "雨":
        im.setImageResource(R.mipmap.rain_bg);
        break;
      case "冻雨":
        im.setImageResource(R.mipmap.rain_bg);
        break;
      case "中雨":
        im.setImageResource(R.mipmap.rain_bg);
        break;
      case "大雨":
        im.setImageResource(R.mipmap.rain_bg);
        break;
      case "暴雨":
        im.setImageResource(R.mipmap.rain_bg);
        break;
      case "大暴雨":
        im.setImageResource(R.mipmap.rain_bg);
        break;
      case "大暴雨到特大暴雨":
        im.setImageResource(R.mipmap.rain_bg);
        break;
      case "暴雨到大暴雨":
        im.setImageResource(R.mipmap.rain_bg);
        break;
      case "阵雨":
        im.setImageResource(R.mipmap.rain_bg);
        break;
      case "小到中雨":
        im.setImageResource(R.mipmap.rain_bg);
        break;
      case "中到大雨":
        im.setImageResource(R.mipmap.rain_bg);
        break;
      case "大到暴雨":
        im.setImageResource(R.mipmap.rain_bg);
        break;
      case "雷阵雨":
        im.setImageResource(R.mipmap.rain_bg);
        break;
      case "雷阵雨伴有冰雹":
        im.setImageResource(R.mipmap.rain_bg);
        break;
      // Every snow text, including the mixed rain-and-snow one, shares snowing_bg.
      case "小雪":
        im.setImageResource(R.mipmap.snowing_bg);
        break;
      case "雪":
        im.setImageResource(R.mipmap.snowing_bg);
        break;
      case "阵雪":
        im.setImageResource(R.mipmap.snowing_bg);
        break;
      case "雨夹雪":
        im.setImageResource(R.mipmap.snowing_bg);
        break;
      case "中雪":
        im.setImageResource(R.mipmap.snowing_bg);
        break;
      case "大雪":
        im.setImageResource(R.mipmap.snowing_bg);
        break;
      case "暴雪":
        im.setImageResource(R.mipmap.snowing_bg);
        break;
      case "弱高吹雪":
        im.setImageResource(R.mipmap.snowing_bg);
        break;
      case "大到暴雪":
        im.setImageResource(R.mipmap.snowing_bg);
        break;
      case "小到中雪":
        im.setImageResource(R.mipmap.snowing_bg);
        break;
      case "中到大雪":
        im.setImageResource(R.mipmap.snowing_bg);
        break;
      // The tornado text uses wind_bg, the same image as the plain wind case further down.
      case "龙卷风":
        im.setImageResource(R.mipmap.wind_bg);
        break;
      // Fog and haze texts, and the sand and floating-dust texts further down, all use the haze
      // image.
      case "雾":
        im.setImageResource(R.mipmap.haze);
        break;
      case "霾":
        im.setImageResource(R.mipmap.haze);
        break;
      case "浓雾":
        im.setImageResource(R.mipmap.haze);
        break;
      case "强浓雾":
        im.setImageResource(R.mipmap.haze);
        break;
      case "大雾":
        im.setImageResource(R.mipmap.haze);
        break;
      case "重度霾":
        im.setImageResource(R.mipmap.haze);
        break;
      case "严重霾":
        im.setImageResource(R.mipmap.haze);
        break;
      case "特强浓雾":
        im.setImageResource(R.mipmap.haze);
        break;
      case "风":
        im.setImageResource(R.mipmap.wind_bg);
        break;
      case "扬沙":
        im.setImageResource(R.mipmap.haze);
        break;
      case "强沙尘暴":
        im.setImageResource(R.mipmap.haze);
        break;
      case "浮尘":
        im.setImageResource(R.mipmap.haze);
        break;
      case "轻雾":
        im.setImageResource(R.mipmap.haze);
        break;
      case "雾天":
        im.setImageResource(R.mipmap.haze);
        break;
      // English condition texts: only these eight exact words are matched, and Shower goes to
      // rain_bg along with Rain.
      case "Sunny":
        im.setImageResource(R.mipmap.sunny);
        break;
      case "Cloudy":
        im.setImageResource(R.mipmap.cloudy_bg);
        break;
      case "Overcast":
        im.setImageResource(R.mipmap.overcast_bg);
        break;
      case "Rain":
        im.setImageResource(R.mipmap.rain_bg);
        break;
      case "Snow":
        im.setImageResource(R.mipmap.snowing_bg);
        break;
      case "Wind":
        im.setImageResource(R.mipmap.wind_bg);
        break;
      case "Shower":
        im.setImageResource(R.mipmap.rain_bg);
        break;
      case "Haze":
        im.setImageResource(R.mipmap.haze);
        break;

    }
  }
}
