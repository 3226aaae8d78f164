/*
 * Serializable user profile: nickname, sex, picture path, birthday, intro, numeric id, phone,
 * password, recording duration, balance and total exercise hours.
 */
package com.calmeria.shuodi.bean;

import java.io.Serializable;

public class MemberInfosBean implements Serializable{
    /**
     * mNickname	String	用户昵称
     */
    protected String mNickname;
    /**
     * mSex	String	用户性别
     */
    protected String mSex;
    /**
     * mPicPath	String	用户头像地址
     */
    protected String mPicPath;
    /**
     * mBirthday	生日
     */
    protected long mBirthday;
    /**
     * mIntro	String	个人介绍
     */
    protected String mIntro;
    /**
     * mId	int	用户Id
     */
    protected int mId;
    /**
     * mobile	String	手机号码
     */
    protected String mobile;
    /**
     * pwd	String	密码
     */
    protected String pwd;
    /**
     * Recording duration as a string.
     */
    protected String mRecordDuration;

    /**
     * 账户余额
     */
    protected String currentAmount;
    /**
     * Total exercise hours as a string.
     */
    protected String tolExerciseHours;

    public String getmRecordDuration() {
        return mRecordDuration;
    }

    public void setmRecordDuration(String mRecordDuration) {
        this.mRecordDuration = mRecordDuration;
    }

    /**
     * The id is an int, unlike the string ids in the other beans.
     */
    public int getmId() {
        return mId;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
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

    public String getmPicPath() {
        return mPicPath;
    }

    public void setmPicPath(String mPicPath) {
        this.mPicPath = mPicPath;
    }

    /**
     * 0 when never set. The time unit is not fixed by this class.
     */
    public long getmBirthday() {
        return mBirthday;
    }

    public void setmBirthday(long mBirthday) {
        this.mBirthday = mBirthday;
    }

    public String getmIntro() {
        return mIntro;
    }

    public void setmIntro(String mIntro) {
        this.mIntro = mIntro;
    }

    public String getCurrentAmount() {
        return currentAmount;
    }

    public void setCurrentAmount(String currentAmount) {
        this.currentAmount = currentAmount;
    }

    public String getTolExerciseHours() {
        return tolExerciseHours;
    }

    public void setTolExerciseHours(String tolExerciseHours) {
        this.tolExerciseHours = tolExerciseHours;
    }
}
