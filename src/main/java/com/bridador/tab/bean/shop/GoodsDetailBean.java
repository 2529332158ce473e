/*
 * Wraps the summary info of one goods item under a baseInfo field and holds no other state.
 */
package com.bridador.tab.bean.shop;

public class GoodsDetailBean {


    private GoodsDetailSummBean baseInfo;

    public GoodsDetailSummBean getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(GoodsDetailSummBean baseInfo) {
        this.baseInfo = baseInfo;
    }


}
