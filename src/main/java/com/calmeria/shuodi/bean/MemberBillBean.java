/*
 * Data holder for one bill record. All five values are kept as the strings received, so callers
 * compare billType and rechargeType as text and parse billAmount and createTime themselves before
 * using them as numbers or dates.
 */
package com.calmeria.shuodi.bean;

/**
 * One bill record: billType 1 is income (rechargeType 1 red packet, 2 card, else account), else expense; createTime in epoch ms.
 */
public class MemberBillBean {

    private String payReturnContent;
    private String billAmount;
    /**
     * A string, so showing it as a date needs Long.parseLong first.
     */
    private String createTime;
    private String billType;
    private String rechargeType;

    public String getPayReturnContent() {
        return payReturnContent;
    }

    public void setPayReturnContent(String payReturnContent) {
        this.payReturnContent = payReturnContent;
    }

    public String getBillAmount() {
        return billAmount;
    }

    public void setBillAmount(String billAmount) {
        this.billAmount = billAmount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getBillType() {
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public String getRechargeType() {
        return rechargeType;
    }

    public void setRechargeType(String rechargeType) {
        this.rechargeType = rechargeType;
    }
}
