/*
 * Builds the string lists shown in number pickers for body measurements, goals, long-sit settings
 * and dates. Every public method returns a new ArrayList from one of three private builders: a
 * plain multiplier, a zero-padded two-digit form, or a zero-padded form with a suffix.
 */
package com.bridador.tab.model;

import android.content.Context;

import com.bridador.tab.R;

import java.util.ArrayList;
import java.util.List;

public class DateRangeSource {

    public static List<String> getWeightRange() {
        return createDataList(1, 200, 1);
    }

    public static List<String> getStepWidthRange() {
        return createDataList(1, 150, 1);
    }

    public static List<String> getHeightRange() {
        return createDataList(1, 250, 1);
    }

    public static List<String> getCalorieRange() {
        return createDataList(1, 200, 1);
    }

    /**
     * 00:00-24:00
     */
    public static List<String> getLongSitOnOffTimeRange() {
        // Yields 25 entries, "00:00" through "24:00", since both ends are inclusive.
        return createDataList(0, 24, ":00");
    }


    /**
     * 5-245分钟
     */
    public static List<String> getLongSitTimeRange() {
        // 241 entries, 5 to 245 in steps of one.
        return createDataList(5, 245, 1);

    }


    public static List<String> getUnitRange(Context context) {
        List<String> units = new ArrayList<>();
        // The list order fixes the index: 0 is metric and 1 is US.
        units.add(context.getString(R.string.setting_user_info_unit_metric));
        units.add(context.getString(R.string.setting_user_info_unit_us));
        return units;
    }

    public static List<String> getGoalStepRange() {
        // Multiplier 1000 on 2..70 gives "2000", "3000" up to "70000", 69 entries.
        return createDataList(2, 70, 1000);
    }

    public static List<String> getGoalCalorieRange() {
        // Gives "50" through "730" in steps of 10.
        return createDataList(5, 73, 10);
    }

    public static List<String> getGoalSleepTimeRange() {
        return createDataList(1, 24, 1);
    }

    public static List<String> getGoalDistanceRange() {
        return createDataList(1, 100, 1);
    }

    public static List<String> getGoalRunDistanceRange() {
        return createDataList(1, 100, 1);
    }

    public static List<String> getYearRange() {
        return createDataList(1900, 2050, 1);
    }

    public static List<String> getMonRange() {
        // "01" to "12", zero-padded.
        return createDataList(1, 12);
    }

    public static List<String> getDayRange() {
        // Always 31 entries; month length is not considered here.
        return createDataList(1, 31);
    }


    /**
     * Values min*step .. max*step.
     * @throws IllegalArgumentException if min is greater than max
     */
    private static List<String> createDataList(int min, int max, int step) {

        // min equal to max is allowed and yields a single entry.
        if (min > max) {
            throw new IllegalArgumentException("min can't more than max");
        }


        List<String> list = new ArrayList<String>();
        // step scales each value rather than the gap between values: (5, 73, 10) runs the counter
        // 5..73 and emits 50, 60, up to 730; the product is int arithmetic, so huge inputs would
        // wrap.
        for (; min <= max; min++) {
            int result = min * step;
            list.add(result + "");
        }
        return list;
    }

    /**
     * Two-digit values, zero-padded below 10.
     */
    private static List<String> createDataList(int min, int max) {

        // Also throws IllegalArgumentException when min is greater than max.
        if (min > max) {
            throw new IllegalArgumentException("min can't more than max");
        }


        List<String> list = new ArrayList<String>();
        for (; min <= max; min++) {

            // Only values below 10 get the leading zero, so 7 becomes "07" and 12 stays "12".
            if (min < 10) {
                list.add("0" + min );
            } else {
                list.add(min + "");
            }

        }
        return list;

    }


    /**
     * Two-digit values followed by the suffix.
     * @throws IllegalArgumentException if min is greater than max
     */
    private static List<String> createDataList(int min, int max, String suffix) {

        if (min > max) {
            throw new IllegalArgumentException("min can't more than max");
        }


        List<String> list = new ArrayList<String>();
        for (; min <= max; min++) {

            // With ":00" as the suffix, 9 gives "09:00" and 24 gives "24:00".
            if (min < 10) {
                list.add("0" + min + suffix);
            } else {
                list.add(min + suffix);
            }

        }
        return list;
    }

}
