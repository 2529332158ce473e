package com.bridador.tab.bean.shop;

/**
 * The goods criteria of a GoodsDetailReqBean request. Nothing reads its members.
 */
public class GoodsReqBean {
}
