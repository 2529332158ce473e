package com.bridador.tab.bean.shop;

/**
 * The order header of a CreatOrderBean request. Nothing reads its members.
 */
public class CreateOrderBaseInfoBean {
}
