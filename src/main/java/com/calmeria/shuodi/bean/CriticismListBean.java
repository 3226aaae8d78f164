/*
 * One page of CriticismBean results with the current page, the next page and a has-next flag.
 */
package com.calmeria.shuodi.bean;

import java.util.List;

public class CriticismListBean {

    private String currpage;
    private boolean hasnext;
    private String nextpage;
    /**
     * Spelled resultlist with a lower-case l, so its accessors are getResultlist and
     * setResultlist.
     */
    private List<CriticismBean> resultlist;

    public String getCurrpage() {
        return currpage;
    }

    public void setCurrpage(String currpage) {
        this.currpage = currpage;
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

    public List<CriticismBean> getResultlist() {
        return resultlist;
    }

    public void setResultlist(List<CriticismBean> resultlist) {
        this.resultlist = resultlist;
    }
}
