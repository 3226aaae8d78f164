/*
 * Data holder for one lesson record: its amount, student id, name and sex, teacher id, price, name
 * and picture, teaching and recording durations, the review score and text, and the creation time.
 */
package com.calmeria.shuodi.bean;

public class LessonRecordBean {
    /**
     * Lesson record id, matching the lrId that CriticismBean points to.
     */
    private String lrId;
    /**
     * lrAmount	String	上课费用
     */
    private String lrAmount;
    /**
     * mId	String	上课学生id
     */
    private String mId;
    /**
     * mNickname	String	上课学生姓名
     */
    private String mNickname;
    /**
     * mSex	String	上课学生性别
     */
    private String mSex;
    /**
     * tId	String	上课老师id
     */
    private String tId;
    /**
     * teachPrice	String	上课老师价格
     */
    private String teachPrice;
    /**
     * tNickname	String	上课老师姓名
     */
    private String tNickname;
    /**
     * tPicPath	String	上课老师头像
     */
    private String tPicPath;
    /**
     * teachDuration	String	上课时长
     */
    private String teachDuration;
    /**
     * recordDuration	String	录音时长
     */
    private String recordDuration;
    /**
     * criticismScore	String	点评评分
     */
    private String criticismScore;
    /**
     * criticismContent	String	点评内容
     */
    private String criticismContent;
    /**
     * createTime	创建时间
     */
    private long createTime;

    public String getCriticismContent() {
        return criticismContent;
    }

    public void setCriticismContent(String criticismContent) {
        this.criticismContent = criticismContent;
    }

    public String getCriticismScore() {
        return criticismScore;
    }

    public void setCriticismScore(String criticismScore) {
        this.criticismScore = criticismScore;
    }

    public String gettPicPath() {
        return tPicPath;
    }

    public void settPicPath(String tPicPath) {
        this.tPicPath = tPicPath;
    }

    public String getLrId() {
        return lrId;
    }

    public void setLrId(String lrId) {
        this.lrId = lrId;
    }

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmNickname() {
        return mNickname;
    }

    public void setmNickname(String mNickname) {
        this.mNickname = mNickname;
    }

    public String getmSex() {
        return mSex;
    }

    public void setmSex(String mSex) {
        this.mSex = mSex;
    }

    public String gettId() {
        return tId;
    }

    public void settId(String tId) {
        this.tId = tId;
    }

    /**
     * Price and amount are strings, so any sum or comparison needs parsing first.
     */
    public String getTeachPrice() {
        return teachPrice;
    }

    public void setTeachPrice(String teachPrice) {
        this.teachPrice = teachPrice;
    }

    public String gettNickname() {
        return tNickname;
    }

    public void settNickname(String tNickname) {
        this.tNickname = tNickname;
    }

    /**
     * Both durations are strings, and their unit is not fixed here.
     */
    public String getTeachDuration() {
        return teachDuration;
    }

    public void setTeachDuration(String teachDuration) {
        this.teachDuration = teachDuration;
    }

    public String getLrAmount() {
        return lrAmount;
    }

    public void setLrAmount(String lrAmount) {
        this.lrAmount = lrAmount;
    }

    public String getRecordDuration() {
        return recordDuration;
    }

    public void setRecordDuration(String recordDuration) {
        this.recordDuration = recordDuration;
    }

    /**
     * 0 when never set.
     */
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
