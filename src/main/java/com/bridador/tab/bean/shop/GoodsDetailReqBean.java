/*
 * Request body for a goods detail query; it adds one GoodsReqBean, null until set, under the goods
 * field on top of NetReqBaseBean.
 */
package com.bridador.tab.bean.shop;

import com.bridador.tab.bean.base.NetReqBaseBean;

public class GoodsDetailReqBean extends NetReqBaseBean {


    private GoodsReqBean goods;

    public GoodsReqBean getGoods() {
        return goods;
    }

    public void setGoods(GoodsReqBean goods) {
        this.goods = goods;
    }


}
