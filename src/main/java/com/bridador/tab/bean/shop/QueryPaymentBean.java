/*
 * Request body for querying a payment: the user id plus one QueryPaymentOrderBean and one
 * QueryPaymentPaymentBean, on top of NetReqBaseBean.
 */
package com.bridador.tab.bean.shop;

import com.bridador.tab.bean.base.NetReqBaseBean;

public class QueryPaymentBean extends NetReqBaseBean {

    private String userId;

    /**
     * Order and payment parts are separate objects with their own setters, so either one left
     * unset stays null while the other is filled.
     */
    private QueryPaymentOrderBean order;
    private QueryPaymentPaymentBean payment;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public QueryPaymentOrderBean getOrder() {
        return order;
    }

    public void setOrder(QueryPaymentOrderBean order) {
        this.order = order;
    }

    public QueryPaymentPaymentBean getPayment() {
        return payment;
    }

    public void setPayment(QueryPaymentPaymentBean payment) {
        this.payment = payment;
    }


}
