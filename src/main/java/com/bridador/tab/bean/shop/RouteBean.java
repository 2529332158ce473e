package com.bridador.tab.bean.shop;

/**
 * One step of a RouteInfoBean. Nothing reads its members.
 */
public class RouteBean {
}
