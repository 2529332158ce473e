package com.bridador.tab.bean.shop;

/**
 * The summary of a shop item. No shop screen reads its fields.
 */
public class GoodsDetailSummBean {
}
