package com.bridador.tab.bean.shop;

/**
 * The paging of a GoodsSummReqBean request. Nothing reads its members.
 */
public class PageInfoBean {
}
