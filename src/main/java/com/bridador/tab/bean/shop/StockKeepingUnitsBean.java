package com.bridador.tab.bean.shop;

/**
 * One stock keeping unit of a SkuGoodsDetailBean. Nothing reads its members.
 */
public class StockKeepingUnitsBean {
}
