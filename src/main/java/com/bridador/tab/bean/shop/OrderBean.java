/*
 * Order-level data for checkout: the receiving address id, money amounts as doubles, a currency
 * string, a remark, and the delivery and payment types, all held through plain accessors with no
 * computation between fields.
 */
package com.bridador.tab.bean.shop;

public class OrderBean {


    private String receivingAddressId;

    /**
     * Each amount is set on its own and no setter updates another, so totalGoodsAmount,
     * expressFee, amountPayable and actualPayment can disagree; for example, goods 10.0 plus fee
     * 2.0 does not fill amountPayable with 12.0.
     */
    private double totalGoodsAmount;

    private double expressFee;

    private double amountPayable;

    private double actualPayment;

    /**
     * Currency is a separate string, not tied to the amounts, and stays null until set.
     */
    private String amountCurrency;

    private String remark;

    /**
     * Starts as "S" rather than null, so a bean whose delivery type is never set still carries
     * "S"; paymentType has no default and stays null.
     */
    private String deliveryType = "S";
    private String paymentType;


    public String getReceivingAddressId() {
        return receivingAddressId;
    }

    public void setReceivingAddressId(String receivingAddressId) {
        this.receivingAddressId = receivingAddressId;
    }

    public double getTotalGoodsAmount() {
        return totalGoodsAmount;
    }

    public void setTotalGoodsAmount(double totalGoodsAmount) {
        this.totalGoodsAmount = totalGoodsAmount;
    }

    public double getExpressFee() {
        return expressFee;
    }

    public void setExpressFee(double expressFee) {
        this.expressFee = expressFee;
    }

    public double getAmountPayable() {
        return amountPayable;
    }

    public void setAmountPayable(double amountPayable) {
        this.amountPayable = amountPayable;
    }

    public double getActualPayment() {
        return actualPayment;
    }

    public void setActualPayment(double actualPayment) {
        this.actualPayment = actualPayment;
    }

    public String getAmountCurrency() {
        return amountCurrency;
    }

    public void setAmountCurrency(String amountCurrency) {
        this.amountCurrency = amountCurrency;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }
}
