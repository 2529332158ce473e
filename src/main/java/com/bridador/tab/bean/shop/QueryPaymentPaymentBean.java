package com.bridador.tab.bean.shop;

/**
 * The payment part of a QueryPaymentBean request. Nothing reads its members.
 */
public class QueryPaymentPaymentBean {
}
