/*
 * Request body for creating an order: it pairs the user id with one CreateOrderBaseInfoBean for
 * the order as a whole and an array of OrderDetailsBean lines, each null until its setter is
 * called.
 */
package com.bridador.tab.bean.shop;

import com.bridador.tab.bean.base.NetReqBaseBean;

/**
 * Description:生成订单请求体
 */

public class CreatOrderBean extends NetReqBaseBean {

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    private String userId;
    private CreateOrderBaseInfoBean order;
    /**
     * The setter stores the array reference as given and the getter returns that same reference,
     * so later changes to the caller's array show up in this bean.
     */
    private OrderDetailsBean[] orderDetails;

    public CreateOrderBaseInfoBean getOrder() {
        return order;
    }

    public void setOrder(CreateOrderBaseInfoBean order) {
        this.order = order;
    }

    public OrderDetailsBean[] getOrderDetails() {
        return orderDetails;
    }

    public void setOrderDetails(OrderDetailsBean[] orderDetails) {
        this.orderDetails = orderDetails;
    }


}
