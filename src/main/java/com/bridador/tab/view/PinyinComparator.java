package com.bridador.tab.view;

import com.bridador.tab.bean.ContactSortModel;

import java.util.Comparator;

/**
 * Contacts in the order of their index letters, A to Z, then "#" (names that don't start with a letter);
 * within a letter by pinyin of the name.
 */
public class PinyinComparator implements Comparator<ContactSortModel> {

    private static String letter(ContactSortModel m) {
        String s = m.getSortLetters();
        return s == null || !s.matches("[A-Z]") ? "#" : s;
    }

    @Override
    public int compare(ContactSortModel o1, ContactSortModel o2) {
        String l1 = letter(o1);
        String l2 = letter(o2);
        if (!l1.equals(l2)) {
            if (l1.equals("#")) return 1;
            if (l2.equals("#")) return -1;
            return l1.compareTo(l2);
        }
        return PinyinUtils.getPingYin(String.valueOf(o1.getContact_name()))
                .compareToIgnoreCase(PinyinUtils.getPingYin(String.valueOf(o2.getContact_name())));
    }
}
