/*
 * Wrapper holding one TeacherInfoBean under teacherDto, null until set.
 */
package com.calmeria.shuodi.bean;

public class TeacherDetailBean {

    private TeacherInfoBean teacherDto;

    public TeacherInfoBean getTeacherDto() {
        return teacherDto;
    }

    public void setTeacherDto(TeacherInfoBean teacherDto) {
        this.teacherDto = teacherDto;
    }
}
