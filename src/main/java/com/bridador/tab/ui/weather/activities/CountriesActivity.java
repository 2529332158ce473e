/*
 * Shows a searchable list of countries read from a bundled JSON text asset, and opens the province
 * picker for the tapped country. onCreate binds the views and wires the search box and adapter,
 * then starts a background thread that parses the asset twice: one copy sorted with the pinyin
 * comparator for display, the other kept as the search source. The thread then signals
 * handler_msg, which pushes the display list into the adapter. Until then search() returns at
 * once, because both lists are still null.
 */
package com.bridador.tab.ui.weather.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bridador.tab.R;
import com.bridador.tab.bean.RegionBan;
import com.bridador.tab.ui.BaseActivity;
import com.bridador.tab.ui.weather.adper.CountiriesAdpter;
import com.bridador.tab.ui.weather.ban.Country;
import com.bridador.tab.ui.weather.utils.CountriesPinyinComparator;
import com.bridador.tab.ui.weather.utils.FileUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CountriesActivity extends BaseActivity {

    @BindView(R.id.countries_recyclervie)
    RecyclerView countries_recyclervie;
    /**
     * Display list, filled and sorted on the loader thread. search() clears and refills this same
     * object, and the adapter is handed this object.
     */
    List<Country> countryList;
    /**
     * Second list parsed from the same JSON, so clearing the display list never empties the source
     * that search() filters from.
     */
    List<Country> countryList2;
    CountiriesAdpter countiriesAdpter;
    String jsondata;
    @BindView(R.id.Search_county_edit)
    EditText Search_county_edit;
    /**
     * Set in onCreate to the instance being created; each new instance overwrites it.
     */
    public static CountriesActivity countriesActivity;

    List<RegionBan> delList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_countries);
        ButterKnife.bind(this);
        setTitle(R.string.select_country);
        countriesActivity = CountriesActivity.this;
        // The watcher can fire before the data loads; search() then returns early because the
        // lists are still null.
        editTextSearchListener();
        Search_county_edit.setHint(R.string.input_country);
        countiriesAdpter = new CountiriesAdpter();
        countries_recyclervie.setLayoutManager(new LinearLayoutManager(this));
        // countryList is always null at this point, since the loader thread is only started
        // further down this method.
        countiriesAdpter.setNewInstance(new ArrayList<Country>());
        countiriesAdpter.setList(countryList);
        Search_county_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consume the send action and the Enter key
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Returning true consumes the event, so Enter or Send does not run the default
                    // editor action; filtering already happens on every text change.
                    return true;
                }
                return false;
            }
        });
        countries_recyclervie.setAdapter(countiriesAdpter);

        countiriesAdpter.setOnItemClickListener((adapter, view, position) -> {
            // position indexes the adapter's current, possibly filtered, list, so the item fetched
            // is the row that was tapped.
            Country countries = countiriesAdpter.getItem(position);
            // Clearing the box fires the watcher, so search() runs with an empty term and restores
            // every country for when the user comes back.
            Search_county_edit.setText("");
            Intent intent = new Intent(CountriesActivity.this, ProvinceActivity.class);
            Bundle bundle = new Bundle();
            // ProvinceActivity reads this back with
            // getBundleExtra("bundle").getParcelable("countries"), so both keys must match there.
            bundle.putParcelable("countries", countries);
            intent.putExtra("bundle", bundle);
            startActivity(intent);

        });
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Reading, parsing and sorting all run on this worker thread; only the handler
                // message touches the adapter.
                jsondata = FileUtils.getJson(CountriesActivity.this, "city_ab.txt");
                Gson gson = new Gson();
                Type type = new TypeToken<List<Country>>() {
                }.getType();
                countryList = gson.fromJson(jsondata, type);
                Collections.sort(countryList, new CountriesPinyinComparator());
                // Parsed again rather than copied, so the source list holds its own Country
                // objects and stays in file order; search() sorts its own results.
                countryList2 = gson.fromJson(jsondata, type);
                // A what of 1 is the only code handleMessage acts on.
                handler_msg.sendEmptyMessage(1);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the text fires the watcher once more, which refills the list with every
        // country.
        Search_county_edit.setText("");
    }

    /**
     * Created during construction of the activity, so handleMessage runs on the UI thread and the
     * adapter is updated there.
     */
    private Handler handler_msg = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Same reset-then-set sequence onCreate uses, now with the parsed and sorted
                    // list.
                    countiriesAdpter.setNewInstance(new ArrayList<Country>());
                    countiriesAdpter.setList(countryList);
                    break;
            }
        }
    };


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

                // Filters on every edit; search() reads the box's current text rather than s.
                search();

            }
        });
    }


    private void search() {
        // After trim(), input made only of spaces behaves like an empty box and matches every
        // country.
        String strSearchData = Search_county_edit.getText().toString().trim();


        if (countryList == null || countryList2 == null) {
            return;
        }
        // Clears the very list the adapter holds, then refills it; the setList call afterwards
        // makes the adapter redraw.
        countryList.clear();
        for (int index = 0; index < countryList2.size(); ++index) {
            Country countries = countryList2.get(index);
            // Both sides are lowercased, so "ger" matches "Germany" and also "Algeria", because
            // the match is a substring anywhere in the name.
            if (countries.name.toLowerCase().contains(strSearchData.toLowerCase())) {
                countryList.add(countries);
            }
        }
        Collections.sort(countryList, new CountriesPinyinComparator());
        countiriesAdpter.setList(countryList);
    }
}
