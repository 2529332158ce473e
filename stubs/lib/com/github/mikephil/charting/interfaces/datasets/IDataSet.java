// Stand-in for MPAndroidChart 3.0.x: what a chart reads from a data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IDataSet<T extends Entry> {
    int getEntryCount();

    T getEntryForIndex(int index);

    String getLabel();

    int getColor();

    boolean isDrawValuesEnabled();

    boolean isHighlightEnabled();

    int getHighLightColor();

    float getValueTextSize();
}
