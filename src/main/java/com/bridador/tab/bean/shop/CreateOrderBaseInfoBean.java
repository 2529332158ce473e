package com.bridador.tab.bean.shop;

/**
 * The order part of a shop order request. No shop screen reads its fields.
 */
public class CreateOrderBaseInfoBean {
}
