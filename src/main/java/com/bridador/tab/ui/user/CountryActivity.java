package com.bridador.tab.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.bridador.tab.R;
import com.bridador.tab.Tools.CharacterParserUtil;
import com.bridador.tab.Tools.CountryComparator;
import com.bridador.tab.Tools.CountrySortModel;
import com.bridador.tab.Tools.GetCountryNameSort;
import com.bridador.tab.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The country picker (request 12): countries sorted by the letter of their (pinyin) name, searchable by name,
 * spelling or dial code; the picked one goes back as countryName and countryNumber ("+86").
 */
public class CountryActivity extends BaseActivity {
    private final List<CountrySortModel> all = new ArrayList<>();
    private final List<CountrySortModel> shown = new ArrayList<>();
    private final GetCountryNameSort nameSort = new GetCountryNameSort();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country);
        setTitle(R.string.country);
        for (String entry : getResources().getStringArray(R.array.account_country_codes)) {
            String[] parts = entry.split("\\*");
            String sortKey = CharacterParserUtil.getInstance().getSelling(parts[0]);
            CountrySortModel model = new CountrySortModel(parts[0], parts[1], sortKey);
            model.sortLetters = nameSort.getSortLetterBySortKey(sortKey);
            all.add(model);
        }
        Collections.sort(all, new CountryComparator());
        ListView list = findViewById(R.id.country_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        show(all);
        list.setOnItemClickListener((parent, view, position, id) -> {
            CountrySortModel picked = shown.get(position);
            Intent result = new Intent();
            result.putExtra("countryName", picked.countryName);
            result.putExtra("countryNumber", picked.countryNumber);
            setResult(RESULT_OK, result);
            finish();
        });
        EditText search = findViewById(R.id.country_search_edit);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                show(text.isEmpty() ? all : nameSort.search(text, all));
            }
        });
    }

    private void show(List<CountrySortModel> models) {
        List<CountrySortModel> copy = new ArrayList<>(models);
        shown.clear();
        shown.addAll(copy);
        adapter.clear();
        for (CountrySortModel m : copy) {
            adapter.add(m.sortLetters + "   " + m.countryName + "  " + m.countryNumber);
        }
    }
}
