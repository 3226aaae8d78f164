/*
 * One page of AttentionTeacherBean results with the current page, the next page and a has-next
 * flag.
 */
package com.calmeria.shuodi.bean;

import java.util.List;

public class AttentionTeacherListBean {
    private String currpage;
    /**
     * false until set.
     */
    private boolean hasnext;
    private String nextpage;
    /**
     * null until set, so callers must check it before iterating.
     */
    private List<AttentionTeacherBean> resultList;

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

    public List<AttentionTeacherBean> getResultList() {
        return resultList;
    }

    public void setResultList(List<AttentionTeacherBean> resultList) {
        this.resultList = resultList;
    }
}
