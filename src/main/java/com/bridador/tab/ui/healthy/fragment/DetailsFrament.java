package com.bridador.tab.ui.healthy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bridador.tab.R;
import com.bridador.tab.bean.StepHistoryBean;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

/** Step history, the details page: the last seven days from the step table, newest first, date and steps. */
public class DetailsFrament extends Fragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM);
        List<String> rows = new ArrayList<>();
        for (int i = ChartFragment.DAYS - 1; i >= 0; i--) {
            StepHistoryBean row = ChartFragment.steps(i);
            rows.add(format.format(ChartFragment.dayStart(i).getTime()) + "    "
                    + (row == null ? 0 : row.getStep()) + " " + getString(R.string.step));
        }
        ListView list = new ListView(inflater.getContext());
        list.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, rows));
        return list;
    }
}
