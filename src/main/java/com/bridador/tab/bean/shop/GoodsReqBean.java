package com.bridador.tab.bean.shop;

/**
 * The item asked for in a shop item request. No shop screen reads its fields.
 */
public class GoodsReqBean {
}
