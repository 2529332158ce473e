// Stand-in for Android-PickerView (com.bigkoo.pickerview), not served by a registry: up to three
// independent option wheels. The lists are read when the picker shows; an empty list hides its wheel
// (and reports 0).
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener selectListener;
    private final OnOptionsSelectChangeListener changeListener;
    private final NumberPicker[] wheelViews = new NumberPicker[3];
    private List<List<T>> options = new ArrayList<>();
    private int[] selected = new int[3];

    public OptionsPickerView(Context context, OnOptionsSelectListener selectListener,
                             OnOptionsSelectChangeListener changeListener) {
        super(context, null);
        this.selectListener = selectListener;
        this.changeListener = changeListener;
        for (int i = 0; i < 3; i++) {
            wheelViews[i] = addWheel();
            final int column = i;
            wheelViews[i].setOnValueChangedListener((picker, oldVal, newVal) -> {
                selected[column] = newVal;
                if (this.changeListener != null) {
                    this.changeListener.onOptionsSelectChanged(picked(0), picked(1), picked(2));
                }
            });
        }
    }

    public void setNPicker(List<T> options1, List<T> options2, List<T> options3) {
        options = Arrays.asList(options1, options2, options3);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        selected = new int[]{option1, option2, option3};
        if (dialog().isShowing()) {
            onShow();
        }
    }

    private int size(int column) {
        return column < options.size() && options.get(column) != null ? options.get(column).size() : 0;
    }

    private int picked(int column) {
        return size(column) == 0 ? 0 : Math.max(0, Math.min(selected[column], size(column) - 1));
    }

    @Override
    protected void onShow() {
        for (int i = 0; i < 3; i++) {
            NumberPicker wheel = wheelViews[i];
            int n = size(i);
            wheel.setVisibility(n == 0 ? View.GONE : View.VISIBLE);
            if (n == 0) {
                continue;
            }
            String[] labels = new String[n];
            for (int k = 0; k < n; k++) {
                labels[k] = String.valueOf(options.get(i).get(k));
            }
            wheel.setDisplayedValues(null);
            wheel.setMinValue(0);
            wheel.setMaxValue(n - 1);
            wheel.setDisplayedValues(labels);
            wheel.setValue(picked(i));
        }
    }

    @Override
    protected void onSubmit(View v) {
        if (selectListener != null) {
            selectListener.onOptionsSelect(picked(0), picked(1), picked(2), v);
        }
    }
}
