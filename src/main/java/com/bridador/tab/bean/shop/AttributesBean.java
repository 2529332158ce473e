package com.bridador.tab.bean.shop;

/**
 * An attribute of a shop item. No shop screen reads its fields.
 */
public class AttributesBean {
}
