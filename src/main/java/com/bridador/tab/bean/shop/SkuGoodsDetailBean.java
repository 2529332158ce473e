/*
 * Detail of a goods item by stock keeping unit: a GoodsSummBean for base info, an array of
 * attributes and an array of stock keeping units.
 */
package com.bridador.tab.bean.shop;

public class SkuGoodsDetailBean {

    private GoodsSummBean baseInfo;
    /**
     * Attributes and units are separate arrays stored as given; nothing here links them or checks
     * their lengths or contents.
     */
    private AttributesBean[] attributes;
    private StockKeepingUnitsBean[] stockKeepingUnits;

    public GoodsSummBean getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(GoodsSummBean baseInfo) {
        this.baseInfo = baseInfo;
    }

    public AttributesBean[] getAttributes() {
        return attributes;
    }

    public void setAttributes(AttributesBean[] attributes) {
        this.attributes = attributes;
    }

    public StockKeepingUnitsBean[] getStockKeepingUnits() {
        return stockKeepingUnits;
    }

    public void setStockKeepingUnits(StockKeepingUnitsBean[] stockKeepingUnits) {
        this.stockKeepingUnits = stockKeepingUnits;
    }


}
