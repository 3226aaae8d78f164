/*
 * Serializable record of one push message: status, title, body, a numeric time and a push-time
 * string, with getters and setters.
 */
package com.calmeria.shuodi.bdpush;

import com.calmeria.shuodi.db.asqlite.Id;

import java.io.Serializable;

public class PushMessage implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    private int statu = 0;//消息状态
    private String title = "";//消息标题
    private String msgBody = "";//消息内容
    /**
     * Defaults are empty strings for title and body and 0 for status and time, while pushTime
     * stays null until set.
     */
    private long time = 0;
    /**
     * 消息推送时间
     */
    private String pushTime;

    /**
     * Returns the constant 1L declared above.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getMsgBody() {
        return msgBody;
    }

    public int getStatu() {
        return statu;
    }

    public void setStatu(int statu) {
        this.statu = statu;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMsgBody(String msgBody) {
        this.msgBody = msgBody;
    }

    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }
}
