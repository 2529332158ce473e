// Stand-in for Android-PickerView (com.bigkoo.pickerview), not served by a registry: told each turn of a wheel.
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
