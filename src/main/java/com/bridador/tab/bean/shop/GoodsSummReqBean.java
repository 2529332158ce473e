/*
 * Request body for a goods summary list: an advertising type string, a GoodsBean filter and a
 * PageInfoBean for paging, each null until its setter is called.
 */
package com.bridador.tab.bean.shop;

import com.bridador.tab.bean.base.NetReqBaseBean;

public class GoodsSummReqBean extends NetReqBaseBean {

    private String advertisingType;

    /**
     * GoodsBean holds only the recommended flag, so this nested object is how that flag travels
     * with the request.
     */
    private GoodsBean goods;
    private PageInfoBean pageInfo;

    public String getAdvertisingType() {
        return advertisingType;
    }

    public void setAdvertisingType(String advertisingType) {
        this.advertisingType = advertisingType;
    }

    public GoodsBean getGoods() {
        return goods;
    }

    public void setGoods(GoodsBean goods) {
        this.goods = goods;
    }

    public PageInfoBean getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfoBean pageInfo) {
        this.pageInfo = pageInfo;
    }


}
