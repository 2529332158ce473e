/*
 * Orders CountrySortModel entries by sortLetters, with "@" before all others, "#" after all others
 * and string order in between. Both sides must have a non-null sortLetters, or equals and
 * compareTo throw.
 */
package com.bridador.tab.Tools;

import java.util.Comparator;

public class CountryComparator implements Comparator<CountrySortModel> {

    @Override
    public int compare(CountrySortModel o1, CountrySortModel o2) {

        // 这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
        if (o1.sortLetters.equals(o2.sortLetters)) {
            return 0;
        }
        // Because "@" is checked first, "@" against "#" gives -1. "A" against "#" also gives -1,
        // and "#" against "Z" gives 1.
        if (o1.sortLetters.equals("@")
                || o2.sortLetters.equals("#")) {
            return -1;
        } else if (o1.sortLetters.equals("#")
                || o2.sortLetters.equals("@")) {
            return 1;
        } else {
            // compareTo is case-sensitive, so "B" sorts before "a".
            return o1.sortLetters.compareTo(o2.sortLetters);
        }

    }

}
