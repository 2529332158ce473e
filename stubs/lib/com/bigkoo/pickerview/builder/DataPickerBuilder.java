// Stand-in for Android-PickerView (com.bigkoo.pickerview), not served by a registry: builds a
// DataPickerView (this project's name for the library's time picker builder). The wheels show Android's
// NumberPicker look, so row count, spacing and fading are kept as given.
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.DataPickerView;

public class DataPickerBuilder {
    private final Context context;
    private final OnTimeSelectListener selectListener;
    private OnTimeSelectChangeListener changeListener;
    private boolean[] type = {true, true, true, false, false, false};
    private boolean isDialog;
    private View.OnClickListener cancelListener;

    public DataPickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.selectListener = listener;
    }

    public DataPickerBuilder setTimeSelectChangeListener(OnTimeSelectChangeListener listener) {
        changeListener = listener;
        return this;
    }

    /** Which of year, month, day, hour, minute, second are shown. */
    public DataPickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    public DataPickerBuilder isDialog(boolean isDialog) {
        this.isDialog = isDialog;
        return this;
    }

    public DataPickerBuilder addOnCancelClickListener(View.OnClickListener listener) {
        cancelListener = listener;
        return this;
    }

    public DataPickerBuilder setItemVisibleCount(int count) {
        return this;
    }

    public DataPickerBuilder setLineSpacingMultiplier(float multiplier) {
        return this;
    }

    public DataPickerBuilder isAlphaGradient(boolean alphaGradient) {
        return this;
    }

    public DataPickerView build() {
        return new DataPickerView(context, selectListener, changeListener, type, isDialog, cancelListener);
    }
}
