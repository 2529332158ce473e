package com.bridador.tab.ui.weather.utils;

import com.bridador.tab.Tools.HanZiToPinYin;
import com.bridador.tab.ui.weather.ban.Country;

import java.util.Comparator;

/**
 * Countries in the order of their names' pinyin (Latin names as they are), case ignored.
 */
public class CountriesPinyinComparator implements Comparator<Country> {
    @Override
    public int compare(Country a, Country b) {
        return HanZiToPinYin.getPinYinAllChar(a.name, 1).compareToIgnoreCase(HanZiToPinYin.getPinYinAllChar(b.name, 1));
    }
}
