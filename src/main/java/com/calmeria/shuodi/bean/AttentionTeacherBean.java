/*
 * Data holder for one teacher entry: record id, teacher id, nickname, intro, picture path, total
 * teaching hours, status and price. Every field is a string with plain getters and setters.
 */
package com.calmeria.shuodi.bean;

public class AttentionTeacherBean {
    /**
     * id and tId are separate fields: id is the entry's own id, tId the teacher's.
     */
    protected String id;
    protected String tId;
    protected String tNickname;
    protected String tIntro;
    private String tPicPath;
    /**
     * Hours, status and price are strings, so callers must parse them before any arithmetic.
     */
    private String tolTeachHours;
    private String teacherStatus;
    protected String teachPrice;

    public String getTolTeachHours() {
        return tolTeachHours;
    }

    public void setTolTeachHours(String tolTeachHours) {
        this.tolTeachHours = tolTeachHours;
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

    /**
     * The accessor names keep the lower-case t prefix of the field, such as gettPicPath.
     */
    public String gettPicPath() {
        return tPicPath;
    }

    public void settPicPath(String tPicPath) {
        this.tPicPath = tPicPath;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String gettIntro() {
        return tIntro;
    }

    public void settIntro(String tIntro) {
        this.tIntro = tIntro;
    }
}
