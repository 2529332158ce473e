package com.bridador.tab.bean.shop;

/**
 * The payment of a payment query. No shop screen reads its fields.
 */
public class QueryPaymentPaymentBean {
}
