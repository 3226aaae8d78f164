/*
 * Wraps one page of teacher results with paging data. The current, next and total page numbers are
 * Strings, and hasnext is a boolean that is false until set.
 */
package com.calmeria.shuodi.bean;

import java.util.List;

public class TeacherListBean {

	private String currpage;
	private boolean hasnext;
	private String nextpage;
	private String totalpage;
	private List<TeacherInfoBean> resultList;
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
	public String getTotalpage() {
		return totalpage;
	}
	public void setTotalpage(String totalpage) {
		this.totalpage = totalpage;
	}
	/**
	 * The list reference is returned as stored, and it is null until setResultList is called.
	 */
	public List<TeacherInfoBean> getResultList() {
		return resultList;
	}
	public void setResultList(List<TeacherInfoBean> resultList) {
		this.resultList = resultList;
	}
	
}
