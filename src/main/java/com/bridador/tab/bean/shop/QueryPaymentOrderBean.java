package com.bridador.tab.bean.shop;

/**
 * The order part of a QueryPaymentBean request. Nothing reads its members.
 */
public class QueryPaymentOrderBean {
}
