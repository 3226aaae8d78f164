/*
 * One page of the bill list reply: the records, the member's balance as text, and paging state.
 * hasnext tells whether another page exists, and nextpage holds the next page as text.
 */
package com.calmeria.shuodi.bean;

import java.util.List;

/**
 * One page of bill records with the member's current balance.
 */
public class MemberBillListBean {

    private String currentAmount;
    private List<MemberBillBean> memberBillList;
    /**
     * Defaults to false until set, so a reply that leaves it out reads as "no further page".
     */
    private boolean hasnext;
    private String nextpage;

    public String getCurrentAmount() {
        return currentAmount;
    }

    public void setCurrentAmount(String currentAmount) {
        this.currentAmount = currentAmount;
    }

    public List<MemberBillBean> getMemberBillList() {
        return memberBillList;
    }

    public void setMemberBillList(List<MemberBillBean> memberBillList) {
        this.memberBillList = memberBillList;
    }

    public boolean isHasnext() {
        return hasnext;
    }

    public void setHasnext(boolean hasnext) {
        this.hasnext = hasnext;
    }

    public String getNextpage() {
        return nextpage;
    }

    public void setNextpage(String nextpage) {
        this.nextpage = nextpage;
    }
}
