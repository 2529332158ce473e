/*
 * Holds a country's name, number and sort key, plus a copy of the number with separators removed.
 */
package com.bridador.tab.Tools;

import android.graphics.drawable.Drawable;

public class CountryModel {
    /** 国家名称 */
    public String countryName;
    public String countryNumber;
    public String countrySortKey;
    public Drawable contactPhoto;
    public String simpleCountryNumber;

    public CountryModel(String mCountryName, String mCountryNumber,
                        String mCountrySortKey) {
        countryName = mCountryName;
        countryNumber = mCountryNumber;
        countrySortKey = mCountrySortKey;
        if (countryNumber != null) {
            // Removes every hyphen and whitespace character, so "+1 242-1" becomes "+12421". With
            // a null number this field stays null.
            simpleCountryNumber = countryNumber.replaceAll("\\-|\\s", "");
        }

    }
}
