package com.bridador.tab.bean.shop;

/**
 * A page of the shop's item list. No shop screen reads its fields.
 */
public class PageInfoBean {
}
