// Stand-in for Android-PickerView (com.bigkoo.pickerview), not served by a registry: a date and time
// picker (this project's name for the library's time picker). Its wheels are year, month, day, hour,
// minute and second, each shown as the type switches say.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class DataPickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final OnTimeSelectListener selectListener;
    private final OnTimeSelectChangeListener changeListener;
    private final boolean isDialog;
    private final NumberPicker[] wheelViews = new NumberPicker[6];
    private final Calendar date = Calendar.getInstance();

    public DataPickerView(Context context, OnTimeSelectListener selectListener, OnTimeSelectChangeListener changeListener,
                          boolean[] type, boolean isDialog, View.OnClickListener cancelListener) {
        super(context, cancelListener);
        this.selectListener = selectListener;
        this.changeListener = changeListener;
        this.isDialog = isDialog;
        for (int i = 0; i < 6; i++) {
            NumberPicker wheel = addWheel();
            wheelViews[i] = wheel;
            wheel.setVisibility(type == null || (i < type.length && type[i]) ? View.VISIBLE : View.GONE);
            final int field = FIELDS[i];
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
                if (field == Calendar.DAY_OF_MONTH || field == Calendar.HOUR_OF_DAY
                        || field == Calendar.MINUTE || field == Calendar.SECOND) {
                    date.set(field, newVal);
                } else {
                    // A month or year change keeps the day within the new month.
                    int day = date.get(Calendar.DAY_OF_MONTH);
                    date.set(Calendar.DAY_OF_MONTH, 1);
                    date.set(field, field == Calendar.MONTH ? newVal - 1 : newVal);
                    date.set(Calendar.DAY_OF_MONTH, Math.min(day, date.getActualMaximum(Calendar.DAY_OF_MONTH)));
                }
                onShow();
                if (this.changeListener != null) {
                    this.changeListener.onTimeSelectChanged(date.getTime());
                }
            });
        }
    }

    public void setDate(Calendar calendar) {
        date.setTimeInMillis(calendar.getTimeInMillis());
        onShow();
    }

    /** The dialog when the picker was built as one (isDialog(true)), else null. */
    public Dialog getDialog() {
        return isDialog ? dialog() : null;
    }

    public ViewGroup getDialogContainerLayout() {
        return container();
    }

    private static void range(NumberPicker wheel, int min, int max, int value) {
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(value);
    }

    @Override
    protected void onShow() {
        range(wheelViews[0], 1900, 2100, date.get(Calendar.YEAR));
        range(wheelViews[1], 1, 12, date.get(Calendar.MONTH) + 1);
        range(wheelViews[2], 1, date.getActualMaximum(Calendar.DAY_OF_MONTH), date.get(Calendar.DAY_OF_MONTH));
        range(wheelViews[3], 0, 23, date.get(Calendar.HOUR_OF_DAY));
        range(wheelViews[4], 0, 59, date.get(Calendar.MINUTE));
        range(wheelViews[5], 0, 59, date.get(Calendar.SECOND));
    }

    @Override
    protected void onSubmit(View v) {
        if (selectListener != null) {
            selectListener.onTimeSelect(date.getTime(), v);
        }
    }
}
