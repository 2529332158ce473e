/*
 * Converts Chinese characters to pinyin with the pinyin4j library. toPinYin gives the first
 * reading of one character with tone marks, and getPinYinAllChar gives a toneless spelling of a
 * whole string, copying any character outside U+4E00–U+9FA5 unchanged.
 */
package com.bridador.tab.Tools;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class HanZiToPinYin {

	/**
	 * 返回传入汉字的第一个读音的全拼（带声调）
	 * 
	 * @param ch
	 *            汉字字符
	 * 
	 */
	public static String toPinYin(char ch) {
		HanyuPinyinOutputFormat outputHeYu = new HanyuPinyinOutputFormat();
		// 输出格式小写
		outputHeYu.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		// 输出音调格式
		outputHeYu.setToneType(HanyuPinyinToneType.WITH_TONE_MARK);
		// ü 使用 unicode 字符输出
		outputHeYu.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);
		String[] s = null;
		// Only the CJK range is looked up; for other characters, or when no reading is found, the
		// character itself is returned, so 'A' gives "A" and '中' gives "zhōng".
		if (ch >= '\u4e00' && ch <= '\u9fa5') {
			try {
				s = PinyinHelper.toHanyuPinyinStringArray(ch, outputHeYu);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
		}
		return s != null ? s[0] : String.valueOf(ch);
	}

	// 汉字转换完整的拼音
	/**
	 * 
	 * @Description: 得到一串汉字的单个汉字字母形式拼音
	 * @param chinese传入的一串汉字字符串s
	 * @param num
	 *            大小写，大写为0，小写为1
	 * @return
	 * 
	 */
	public static String getPinYinAllChar(String chinese, int num) {
		// 提取字符串中的字符
		char chine[] = chinese.toCharArray();
		// 转换声明
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		// Only 1 selects lowercase; every other value, not just 0, gives uppercase, so "中国"
		// becomes "zhongguo" with 1 and "ZHONGGUO" with 0.
		if (1 == num) {
			format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		} else {
			format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		}
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// ü is written as v, so characters that have a reading come out as plain ASCII letters.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);

		StringBuffer buffer = new StringBuffer();// 接收拼音
		String[] pinyin = new String[chine.length];// 转换后的结果保存在数组中
		// The catch sits outside the loop, so a format error stops conversion and returns whatever
		// was appended so far.
		try {
			for (int i = 0; i < chine.length; i++) {
				// 判断是否为汉字字符
				if (java.lang.Character.toString(chine[i]).matches(
						"[\\u4E00-\\u9FA5]+")) {
					pinyin = PinyinHelper.toHanyuPinyinStringArray(chine[i],
							format);
					buffer.append(pinyin[0]);
				}else {
					buffer.append(java.lang.Character.toString(chine[i]));
				}
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		return buffer.toString();
	}
}
