package com.bridador.tab.bean.shop;

/**
 * The summary part of a SkuGoodsDetailBean. Nothing reads its members.
 */
public class GoodsSummBean {
}
