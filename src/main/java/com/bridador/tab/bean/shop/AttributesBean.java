package com.bridador.tab.bean.shop;

/**
 * One attribute of a SkuGoodsDetailBean. Nothing reads its members.
 */
public class AttributesBean {
}
