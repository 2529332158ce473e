/*
 * Goods filter holding a single recommended flag, false until set; the accessors are isRecommended
 * and setRecommended.
 */
package com.bridador.tab.bean.shop;

public class GoodsBean {

    boolean isRecommended;

    public boolean isRecommended() {
        return isRecommended;
    }

    public void setRecommended(boolean recommended) {
        isRecommended = recommended;
    }


}
