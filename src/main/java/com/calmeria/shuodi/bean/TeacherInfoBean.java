/*
 * Holds one teacher's profile as a mutable bean, with a getter and setter for each field and no
 * logic of its own. Every scalar value is kept as a String, including counts, scores, hours and
 * the price, so callers parse them as needed, and an unset value is null rather than zero.
 * TeacherListBean carries a list of these as one page of results. Each instance may also carry its
 * own TagBean list.
 */
package com.calmeria.shuodi.bean;

import java.util.List;

public class TeacherInfoBean {
	private String tId;
	private String tNickname;
	/**
	 * Follow state is a String, not a boolean, and the bean applies no rule to its content.
	 */
	private String isFollow;
	private String tPicPath;
	private String tRecordPath;
	private String tRecordDuration;
	private String tolTeachHours;
	private String teacherStatus;
	private String criticismNum;
	private String criticismScore;
	/**
	 * The price stays as text, so any arithmetic or formatting happens in the caller.
	 */
	private String teachPrice;
	private String tIntro;
	private String currentAmount;//当前余额
	private String tSex;
	private List<TagBean> tagList;//老师提供标签
	
	/**
	 * Returns the stored list object itself, so changes made through it show in this bean; it is
	 * null until set.
	 */
	public List<TagBean> getTagList() {
		return tagList;
	}
	public void setTagList(List<TagBean> tagList) {
		this.tagList = tagList;
	}
	public String getIsFollow() {
		return isFollow;
	}
	public void setIsFollow(String isFollow) {
		this.isFollow = isFollow;
	}
	/**
	 * Accessors for the t-prefixed fields keep the lowercase t after get and set, as in gettIntro.
	 */
	public String gettIntro() {
		return tIntro;
	}
	public void settIntro(String tIntro) {
		this.tIntro = tIntro;
	}
	public String getTeachPrice() {
		return teachPrice;
	}
	public void setTeachPrice(String teachPrice) {
		this.teachPrice = teachPrice;
	}
	public String getTeacherStatus() {
		return teacherStatus;
	}
	public void setTeacherStatus(String teacherStatus) {
		this.teacherStatus = teacherStatus;
	}
	public String gettId() {
		return tId;
	}
	public void settId(String tId) {
		this.tId = tId;
	}
	public String gettNickname() {
		return tNickname;
	}
	public void settNickname(String tNickname) {
		this.tNickname = tNickname;
	}
	public String gettPicPath() {
		return tPicPath;
	}
	public void settPicPath(String tPicPath) {
		this.tPicPath = tPicPath;
	}
	public String gettRecordDuration() {
		return tRecordDuration;
	}
	public void settRecordDuration(String tRecordDuration) {
		this.tRecordDuration = tRecordDuration;
	}
	public String getTolTeachHours() {
		return tolTeachHours;
	}
	public void setTolTeachHours(String tolTeachHours) {
		this.tolTeachHours = tolTeachHours;
	}
	public String gettRecordPath() {
		return tRecordPath;
	}
	public void settRecordPath(String tRecordPath) {
		this.tRecordPath = tRecordPath;
	}
	public String gettSex() {
		return tSex;
	}
	public void settSex(String tSex) {
		this.tSex = tSex;
	}
	public String getCurrentAmount() {
		return currentAmount;
	}
	public void setCurrentAmount(String currentAmount) {
		this.currentAmount = currentAmount;
	}
	public String getCriticismScore() {
		return criticismScore;
	}
	public void setCriticismScore(String criticismScore) {
		this.criticismScore = criticismScore;
	}
	public String getCriticismNum() {
		return criticismNum;
	}
	public void setCriticismNum(String criticismNum) {
		this.criticismNum = criticismNum;
	}
	
}
