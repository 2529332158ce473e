package com.bridador.tab.ui.healthy.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bridador.tab.bean.StepHistoryBean;
import com.bridador.tab.model.DataBaseModel;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Step history, the chart page: the steps of each of the last seven days from the step table, one bar a day. */
public class ChartFragment extends Fragment {
    static final int DAYS = 7;

    /** Day i of the last DAYS days (0 = the oldest), its start; the day ends a millisecond before the next one. */
    static Calendar dayStart(int i) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_MONTH, i - (DAYS - 1));
        return day;
    }

    /** The step row of day i, or null. */
    static StepHistoryBean steps(int i) {
        long start = dayStart(i).getTimeInMillis();
        return DataBaseModel.getStep(start, dayStart(i + 1).getTimeInMillis() - 1);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BarChart chart = new BarChart(inflater.getContext());
        List<BarEntry> entries = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < DAYS; i++) {
            StepHistoryBean row = steps(i);
            entries.add(new BarEntry(i, row == null ? 0 : row.getStep()));
            labels.add(String.valueOf(dayStart(i).get(Calendar.DAY_OF_MONTH)));
        }
        BarDataSet set = new BarDataSet(entries, "");
        set.setColor(Color.parseColor("#FF8A00"));
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.getXAxis().setGranularity(1f);
        chart.getXAxis().setValueFormatter((value, axis) -> value >= 0 && value < labels.size() ? labels.get((int) value) : "");
        chart.getAxisLeft().setAxisMinimum(0f);
        chart.getAxisRight().setEnabled(false);
        chart.getDescription().setEnabled(false);
        chart.setData(new BarData(set));
        return chart;
    }
}
