/*
 * Derives an index letter for country entries and filters a country list by a query. getSortLetter
 * turns text into pinyin through the shared CharacterParserUtil instance before taking its first
 * letter, while getSortLetterBySortKey works on an already prepared key. Both fold any initial
 * outside A–Z to "#". search chooses one of two matching modes from the query's first character
 * and returns a new list without duplicates, leaving the source list unchanged.
 */
package com.bridador.tab.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 
 * @Description: 国家列表的排序首字母获取与搜索过滤
 *
 */
public class GetCountryNameSort {

	String chReg = "[\\u4E00-\\u9FA5]+";
	CharacterParserUtil characterParser;

	public GetCountryNameSort() {
		characterParser = CharacterParserUtil.getInstance();
	}

	/**
	 * 
	 * @Description: 将输入的字符串返回第一个字符的大写形式（中文返回对应拼音大小写）或"#"(若返回的不为大写字母)
	 * @param data
	 * @return
	 * 
	 */
	public String getSortLetter(String data) {
		String originalData = data;
		String pinyin, tempSortLetter;
		if (originalData == null) {
			return "#";
		}
		// 汉字转换成拼音
		pinyin = characterParser.getSelling(originalData);

		// Upper-casing before the A–Z test lets a lowercase pinyin initial pass, so a spelling
		// starting with "zhong" yields "Z", while a digit or symbol yields "#".
		tempSortLetter = pinyin.substring(0, 1).toUpperCase(Locale.CHINESE);
		// 判断首字是否是大写字母(A-Z)
		if (tempSortLetter.matches("[A-Z]")) {
			return tempSortLetter.toUpperCase(Locale.CHINESE);
		} else {
			return "#";
		}
	}

	/**
	 * 
	 * @Description: 返回排序键去除首尾空白后第一个字符的大写形式或"#"(若不为大写字母)，排序键为空时返回null
	 * @param sortKey
	 * @return
	 * 
	 */
	public String getSortLetterBySortKey(String sortKey) {
		if (sortKey == null || "".equals(sortKey.trim()))
			return null;
		// Trimming first means "  brazil" gives "B"; a blank or null key gives null rather than
		// "#", so callers can tell an absent key apart from a non-letter one.
		String tempSortLetter = sortKey.trim().substring(0, 1)
				.toUpperCase(Locale.CHINESE);
		if (tempSortLetter.matches("[A-Z]")) {
			return tempSortLetter.toUpperCase(Locale.CHINESE);
		} else {
			return "#";
		}
	}

	/**
	 * 
	 * @Description: 将输入的字符串，根据国家名称、区号、拼音搜索所需的对应数据
	 * @param searchPersonnalName
	 * @param SourceDateList
	 * @return
	 * 
	 */
	public List<CountrySortModel> search(String searchPersonnalName,
			List<CountrySortModel> SourceDateList) {
		List<CountrySortModel> filterPersonnalList = new ArrayList<CountrySortModel>();

		// A query starting with a digit, '+' or '/' is treated as a dialling code, for example
		// "+86" or "86"; anything else is matched as text. The query must be non-null because
		// matches is called on it directly.
		if (searchPersonnalName.matches("^([0-9]|[/+]).*")) {
			// 区号匹配时去掉横线和空白
			String searchNumber = searchPersonnalName.replaceAll(
					"\\-|\\s", "");
			for (CountrySortModel sortModel : SourceDateList) {

				if (sortModel.countryName == null
						|| sortModel.countryName == null) {
					continue;
				}
				// Dashes and whitespace were stripped only for the code comparison, so "+1-242"
				// matches a stored "+1242"; the name comparison still uses the raw query.
				if (sortModel.simpleCountryNumber
						.contains(searchNumber)
						|| sortModel.countryName
								.contains(searchPersonnalName)) {
					// contains relies on CountrySortModel equality, so this guard keeps each model
					// at most once.
					if (!filterPersonnalList.contains(sortModel)) {
						filterPersonnalList.add(sortModel);
					}
				}
			}
		} else {

			// 过滤出含有搜索条件的国家列表
			for (CountrySortModel sortModel : SourceDateList) {
				if (sortModel.countryNumber == null
						|| sortModel.countryName == null) {
					continue;
				}
				// Text matching ignores case and tries the name, the sort key with spaces removed,
				// then both spell forms of the sort token; the first hit adds the entry.
				if (sortModel.countryName.toLowerCase(Locale.CHINESE).contains(
						searchPersonnalName.toLowerCase(Locale.CHINESE))
						|| sortModel.countrySortKey
								.toLowerCase(Locale.CHINESE)
								.replace(" ", "")
								.contains(
										searchPersonnalName
												.toLowerCase(Locale.CHINESE))
						|| sortModel.sortToken.simpleSpell.toLowerCase(
								Locale.CHINESE).contains(
								searchPersonnalName.toLowerCase(Locale.CHINESE))
						|| sortModel.sortToken.wholeSpell.toLowerCase(
								Locale.CHINESE).contains(
								searchPersonnalName.toLowerCase(Locale.CHINESE))) {
					if (!filterPersonnalList.contains(sortModel)) {
						filterPersonnalList.add(sortModel);
					}
				}
			}
		}
		return filterPersonnalList;
	}

}
