package com.bridador.tab.ui.weather;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridador.tab.R;
import com.bridador.tab.Tools.SPUtil;
import com.bridador.tab.ui.weather.activities.CityActivity;
import com.bridador.tab.ui.weather.activities.CountriesActivity;
import com.bridador.tab.ui.weather.activities.ProvinceActivity;
import com.bridador.tab.ui.weather.activities.WeatherActivity;
import com.jieli.component.utils.ToastUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The region picker, from the weather screen through country, province and city, sorted by pinyin; the pick is kept for the weather. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RegionPickerTest {
    private static List<String> rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.countries_recyclervie);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.region_tx)).getText().toString());
        }
        return names;
    }

    private static Intent tap(Activity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.countries_recyclervie);
        list.getChildAt(rows(activity).indexOf(name)).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void countryProvinceCityAreHandedOnAndThePickIsKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ToastUtil.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        weather.findViewById(R.id.add_city_btn).performClick();
        Intent toCountries = shadowOf(weather).getNextStartedActivity();

        CountriesActivity countries = Robolectric.buildActivity(CountriesActivity.class, toCountries).setup().get();
        for (int i = 0; i < 100 && rows(countries).isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("[Australia, China, Germany, Japan, United Kingdom, United States]", rows(countries).toString());

        ProvinceActivity provinces = Robolectric.buildActivity(ProvinceActivity.class, tap(countries, "China")).setup().get();
        List<String> chinese = rows(provinces);
        // outside Chinese the names show in pinyin, in pinyin order
        assertEquals("Beijingshi", chinese.get(0));
        assertEquals("Guangdongsheng", chinese.get(1));
        assertEquals("Zhejiangsheng", chinese.get(chinese.size() - 1));

        Intent toCities = tap(provinces, "Guangdongsheng");
        assertEquals(CityActivity.class.getName(), toCities.getComponent().getClassName());
        CityActivity cities = Robolectric.buildActivity(CityActivity.class, toCities).setup().get();
        assertEquals("[Guangzhou, Shenzhen, Dongguan, Zhuhai]", rows(cities).toString());
        RecyclerView list = cities.findViewById(R.id.countries_recyclervie);
        list.getChildAt(1).performClick();
        assertEquals("China", SPUtil.get(app, "mycountries", ""));
        assertEquals("广东省", SPUtil.get(app, "myprovince", ""));
        assertEquals("深圳市", SPUtil.get(app, "mycity", ""));
        assertTrue(cities.isFinishing() && provinces.isFinishing() && countries.isFinishing());
    }
}
