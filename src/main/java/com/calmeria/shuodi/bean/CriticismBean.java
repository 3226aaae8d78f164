/*
 * Data holder for one review of a lesson record, linking student and teacher ids, names and
 * pictures with the review text, score, teaching duration and creation time.
 */
package com.calmeria.shuodi.bean;

public class CriticismBean {
    /**
     * 点评ID
     */
    protected String id;
    /**
     * lrId	String	课程记录id
     */
    protected String lrId;
    /**
     * mId	String	学生id
     */
    protected String mId;
    /**
     * mNickname	String	学生姓名
     */
    protected String mNickname;
    /**
     * mPicPath	String	学生头像
     */
    protected String mPicPath;
    /**
     * tId	String	老师id
     */
    protected String tId;
    /**
     * tPicPath	String	老师头像
     */
    protected String tPicPath;
    /**
     * criticismContent	String	点评内容
     */
    protected String criticismContent;
    /**
     * criticismScore	String	点评评分
     */
    protected String criticismScore;
    /**
     * Teaching duration as a string. Unlike the other fields it is private, so subclasses reach it
     * only through its accessors.
     */
    private String teachDuration;
    /**
     * createTime	创建时间
     */
    protected long createTime;

    public String getmPicPath() {
        return mPicPath;
    }

    public void setmPicPath(String mPicPath) {
        this.mPicPath = mPicPath;
    }

    public String getTeachDuration() {
        return teachDuration;
    }

    public void setTeachDuration(String teachDuration) {
        this.teachDuration = teachDuration;
    }

    public String getCriticismContent() {
        return criticismContent;
    }

    public void setCriticismContent(String criticismContent) {
        this.criticismContent = criticismContent;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String gettPicPath() {
        return tPicPath;
    }

    public void settPicPath(String tPicPath) {
        this.tPicPath = tPicPath;
    }

    public String gettId() {
        return tId;
    }

    public void settId(String tId) {
        this.tId = tId;
    }

    /**
     * The score is kept as a string, so any numeric use needs parsing.
     */
    public String getCriticismScore() {
        return criticismScore;
    }

    public void setCriticismScore(String criticismScore) {
        this.criticismScore = criticismScore;
    }

    /**
     * 0 when never set. The time unit is not fixed by this class.
     */
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
