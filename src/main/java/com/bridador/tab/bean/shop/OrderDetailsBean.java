package com.bridador.tab.bean.shop;

/**
 * One line item of a CreatOrderBean request. Nothing reads its members.
 */
public class OrderDetailsBean {
}
