package com.bridador.tab.bean.shop;

/**
 * A shop item in a list. No shop screen reads its fields.
 */
public class GoodsSummBean {
}
