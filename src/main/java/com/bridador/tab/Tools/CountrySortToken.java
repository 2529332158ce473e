/*
 * Spelling fields for country sorting, each starting as an empty string, not null.
 */
package com.bridador.tab.Tools;

public class CountrySortToken {
    public String simpleSpell;
    public String wholeSpell;
    public String chName;

    public CountrySortToken() {
        simpleSpell = "";
        wholeSpell = "";
        chName = "";
    }

}
