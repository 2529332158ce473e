package com.bridador.tab.bean.shop;

/**
 * The summary part of a GoodsDetailBean. Nothing reads its members.
 */
public class GoodsDetailSummBean {
}
