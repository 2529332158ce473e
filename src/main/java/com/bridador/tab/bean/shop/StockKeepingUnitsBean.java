package com.bridador.tab.bean.shop;

/**
 * A stock-keeping unit of a shop item. No shop screen reads its fields.
 */
public class StockKeepingUnitsBean {
}
