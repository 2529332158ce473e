/*
 * Shows the provinces of the country passed in from the country list, lets the user filter them,
 * and opens the city screen for the tapped province. onCreate copies the country's provinces into
 * a display list and a search-source list and stamps each province with its index in the country's
 * own order. It then sorts the display list by pinyin and hands it to the adapter. Each text
 * change runs search(), which refills the display list from the source list. A tap sends the whole
 * country plus that stamped index, not the row position.
 */
package com.bridador.tab.ui.weather.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bridador.tab.R;
import com.bridador.tab.Tools.HanZiToPinYin;
import com.bridador.tab.ui.BaseActivity;
import com.bridador.tab.ui.weather.adper.ProvinceAdpter;
import com.bridador.tab.ui.weather.ban.Country;
import com.bridador.tab.ui.weather.ban.Provinces;
import com.bridador.tab.ui.weather.utils.ProvincePinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProvinceActivity extends BaseActivity {

    @BindView(R.id.countries_recyclervie)
    RecyclerView countries_recyclervie;
    ProvinceAdpter countiriesAdpter;
    @BindView(R.id.Search_county_edit)
    EditText Search_county_edit;
    List<Provinces> provinceslist;
    List<Provinces> provinceslist2;
    List<Provinces> delList = new ArrayList<>();
    /**
     * Country parcel received from CountriesActivity; it is passed on whole to the city screen.
     */
    Country country;
    Country country2;
    /**
     * Language code of the current locale, such as "zh"; it is read once in onCreate and decides
     * the match mode in search().
     */
    String langu;

    public static ProvinceActivity provinceActivity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the country screen's layout, which is why the view ids and field names are the
        // same.
        setContentView(R.layout.activity_countries);
        ButterKnife.bind(this);
        setTitle(R.string.select_province);
        // Throws if the activity starts without a "bundle" extra holding a "countries" parcel,
        // which is what CountriesActivity sends.
        country = getIntent().getBundleExtra("bundle").getParcelable("countries");
        Log.i("国家", "onCreate: " + country.getName());
        // Two separate lists over the same Provinces objects: sorting or clearing the first leaves
        // the second in the country's original order.
        provinceslist = new ArrayList<Provinces>(country.provinces);
        provinceslist2 = new ArrayList<Provinces>(country.provinces);
        for (int index = 0; index < provinceslist.size(); index++) {
            // Records each province's index in country.provinces. That index survives sorting and
            // filtering, and it is the value the click handler sends.
            provinceslist.get(index).position = index;
            provinceslist2.get(index).position = index;
        }
        // Read once here, so search() keeps using the language that was in effect when the screen
        // was created.
        langu = getResources().getConfiguration().locale.getLanguage();

        // Only the display list is sorted; the source list keeps the country's order.
        Collections.sort(provinceslist, new ProvincePinyinComparator());
        provinceActivity = ProvinceActivity.this;
        editTextSearchListener();
        Search_county_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consume the send action and the Enter key
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Returning true consumes Enter or Send; filtering already runs on every text
                    // change.
                    return true;
                }
                return false;
            }
        });
        Search_county_edit.setHint(R.string.input_province);
        countiriesAdpter = new ProvinceAdpter();
        countries_recyclervie.setLayoutManager(new LinearLayoutManager(this));
        countiriesAdpter.setNewInstance(new ArrayList<Provinces>());
        countiriesAdpter.setList(provinceslist);
        countries_recyclervie.setAdapter(countiriesAdpter);
        countiriesAdpter.setOnItemClickListener((adapter, view, position) -> {
            Provinces countries = countiriesAdpter.getItem(position);
            Intent intent = new Intent(ProvinceActivity.this, CityActivity.class);
            Bundle bundle = new Bundle();
            // Sends the stamped index, not the adapter position. For example, a province that is
            // third in the country's list but first after sorting sends 2.
            bundle.putInt("position", countries.position);
            bundle.putParcelable("countries", country);
            intent.putExtra("bundle", bundle);
            bundle.putParcelable("countries2", country);
            startActivity(intent);

        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the text fires the watcher once more, which refills the list with every
        // province.
        Search_county_edit.setText("");
    }

    private void editTextSearchListener() {

        Search_county_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {

                int conditionSteps = s.length();

                // Refilters on every edit, using the current box text.
                search();

            }
        });
    }

    private void search() {

        String strSearchData;
        // Pinyin matching applies only when the country name is exactly "China" and the locale
        // language is not "zh", so Latin letters can match Chinese province names. In every other
        // case the names are compared directly.
        if (country.getName().equals("China") && !langu.equals("zh")) {
            strSearchData = Search_county_edit.getText().toString().trim();
            provinceslist.clear();
            Log.e("provinceslist2", provinceslist2.size() + "");
            for (int i = 0; i < provinceslist2.size(); i++) {
                Provinces provinces = provinceslist2.get(i);
                // Converts each province name with HanZiToPinYin and tests whether the lowercased
                // search text is a substring of the result.
                String strData = HanZiToPinYin.getPinYinAllChar(provinces.name.toLowerCase(), 1);
                if (strData.contains(strSearchData.toLowerCase())) {
                    provinceslist.add(provinces);
                    Log.e("搜索的省份", provinces.name);
                }
            }
            // Both branches sort with the same comparator used in onCreate, so an empty search
            // restores the initial order.
            Collections.sort(provinceslist, new ProvincePinyinComparator());
            countiriesAdpter.setList(provinceslist);
        } else {
            strSearchData = Search_county_edit.getText().toString().trim();
            provinceslist.clear();

            Log.e("provinceslist2", provinceslist2.size() + "");
            for (int i = 0; i < provinceslist2.size(); i++) {
                Provinces countries = provinceslist2.get(i);
                // Case-insensitive substring test: "new" matches "New South Wales" and any other
                // name containing "new" anywhere.
                if (countries.name.toLowerCase().contains(strSearchData.toLowerCase())) {
                    provinceslist.add(countries);
                    Log.e("搜索的省份", countries.name);
                }
            }
            Collections.sort(provinceslist, new ProvincePinyinComparator());
            countiriesAdpter.setList(provinceslist);
        }
    }
}
