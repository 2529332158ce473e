package com.bridador.tab.ui.weather.utils;

import com.bridador.tab.Tools.HanZiToPinYin;
import com.bridador.tab.ui.weather.ban.Provinces;

import java.util.Comparator;

/**
 * Provinces in the order of their names' pinyin (Latin names as they are), case ignored.
 */
public class ProvincePinyinComparator implements Comparator<Provinces> {
    @Override
    public int compare(Provinces a, Provinces b) {
        return HanZiToPinYin.getPinYinAllChar(a.name, 1).compareToIgnoreCase(HanZiToPinYin.getPinYinAllChar(b.name, 1));
    }
}
