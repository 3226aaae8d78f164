/*
 * One page of LessonRecordBean results with current, next and total page numbers and a has-next
 * flag.
 */
package com.calmeria.shuodi.bean;

import java.util.List;

public class LessonRecordListBean {

    private String currpage;
    private boolean hasnext;
    private String nextpage;
    /**
     * Total pages as a string, null until set.
     */
    private String totalpage;

    public String getTotalpage() {
        return totalpage;
    }

    public void setTotalpage(String totalpage) {
        this.totalpage = totalpage;
    }

    /**
     * null until set.
     */
    private List<LessonRecordBean> resultList;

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

    public List<LessonRecordBean> getResultList() {
        return resultList;
    }

    public void setResultList(List<LessonRecordBean> resultList) {
        this.resultList = resultList;
    }
}
