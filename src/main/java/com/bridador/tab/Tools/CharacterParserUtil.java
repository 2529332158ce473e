package com.bridador.tab.Tools;

/**
 * Turns Chinese text into its pinyin for sorting by letter.
 */
public class CharacterParserUtil {
    private static final CharacterParserUtil INSTANCE = new CharacterParserUtil();

    protected CharacterParserUtil() {
    }

    public static CharacterParserUtil getInstance() {
        return INSTANCE;
    }

    /**
     * The pinyin of each Chinese character, lower case; other characters as they are.
     */
    public String getSelling(String chs) {
        return HanZiToPinYin.getPinYinAllChar(chs, 1);
    }
}
