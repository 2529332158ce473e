/*
 * Adds the sort token and the sortLetters read by CountryComparator; the constructor leaves
 * sortLetters null, so callers must set it before sorting.
 */
package com.bridador.tab.Tools;

public class CountrySortModel extends CountryModel {

    public CountrySortToken sortToken = new CountrySortToken();
    public String sortLetters;

    public CountrySortModel(String mCountryName, String mCountryNumber,
                            String mCountrySortKey) {
        super(mCountryName, mCountryNumber, mCountrySortKey);
    }

}
