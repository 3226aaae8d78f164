package com.calmeria.shuodi.bean;

/**
 * Reply of mLessonRecord/connect: the voice room id and the call record id.
 */
public class HeartBean {

    private String roomId;
    /**
     * Call record id; its accessors are named getcId and setcId with a lower-case c.
     */
    private String cId;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }
}
