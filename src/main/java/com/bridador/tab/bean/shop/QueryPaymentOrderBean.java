package com.bridador.tab.bean.shop;

/**
 * The order of a payment query. No shop screen reads its fields.
 */
public class QueryPaymentOrderBean {
}
