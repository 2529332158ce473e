package com.bridador.tab.ui.weather.activities;

import android.os.Bundle;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridador.tab.R;
import com.bridador.tab.Tools.SPUtil;
import com.bridador.tab.ui.BaseActivity;
import com.bridador.tab.ui.weather.adper.CityAdpter;
import com.bridador.tab.ui.weather.ban.City;
import com.bridador.tab.ui.weather.ban.Country;
import com.bridador.tab.ui.weather.ban.Provinces;

import java.util.ArrayList;
import java.util.List;

/**
 * The last step of the region picker: the cities of the province that ProvinceActivity hands over (its
 * position in the country's provinces); the picked country, province and city are kept for the weather screen,
 * and the picker's screens close.
 */
public class CityActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_countries);
        setTitle(R.string.select_city);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        Country country = bundle.getParcelable("countries");
        Provinces province = country.provinces.get(bundle.getInt("position"));
        List<City> cities = new ArrayList<>(province.cities);
        ((EditText) findViewById(R.id.Search_county_edit)).setVisibility(android.view.View.GONE);
        RecyclerView list = findViewById(R.id.countries_recyclervie);
        list.setLayoutManager(new LinearLayoutManager(this));
        CityAdpter adapter = new CityAdpter();
        adapter.setNewInstance(cities);
        list.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            SPUtil.put(this, "mycountries", country.getName());
            SPUtil.put(this, "myprovince", province.name);
            SPUtil.put(this, "mycity", adapter.getItem(position).name);
            if (ProvinceActivity.provinceActivity != null) ProvinceActivity.provinceActivity.finish();
            if (CountriesActivity.countriesActivity != null) CountriesActivity.countriesActivity.finish();
            finish();
        });
    }
}
