package com.bridador.tab.bean.shop;

/**
 * A line of a shop order. No shop screen reads its fields.
 */
public class OrderDetailsBean {
}
