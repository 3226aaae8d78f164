package com.calmeria.shuodi.bean;

/**
 * The recharge bill that memberBill/save creates: its id, amount, and the signed Alipay order string handed to PayTask.
 */
public class OrderPayResult {

    private String billId;
    private String amount;
    private String orderInfo;

    public String getBillId() {
        return billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * PayUtil.aliPay passes this string to PayTask.pay unchanged.
     */
    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }
}
