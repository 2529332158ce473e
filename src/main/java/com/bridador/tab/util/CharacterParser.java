package com.bridador.tab.util;

import com.bridador.tab.Tools.CharacterParserUtil;

/**
 * The pinyin parser (Tools.CharacterParserUtil) under the name the contacts screen uses.
 */
public class CharacterParser extends CharacterParserUtil {
    private static final CharacterParser INSTANCE = new CharacterParser();

    public static CharacterParser getInstance() {
        return INSTANCE;
    }
}
