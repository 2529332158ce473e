package com.bridador.tab.view;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin (pinyin4j) of names, for sorting and searching contacts.
 */
public class PinyinUtils {

    /** The text with each Chinese character replaced by its pinyin (lower case, no tones); other characters stay. */
    public static String getPingYin(String inputString) {
        if (inputString == null) return "";
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder out = new StringBuilder();
        for (char c : inputString.trim().toCharArray()) {
            String[] pinyin = null;
            if (Character.toString(c).matches("[\\u4E00-\\u9FA5]")) {
                try {
                    pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    pinyin = null;
                }
            }
            out.append(pinyin != null && pinyin.length > 0 ? pinyin[0] : Character.toString(c));
        }
        return out.toString();
    }
}
