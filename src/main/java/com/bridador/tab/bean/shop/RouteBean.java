package com.bridador.tab.bean.shop;

/**
 * A route of the shop's navigation. No shop screen reads its fields.
 */
public class RouteBean {
}
