/*
 * Holds one picture record, with an id, a thumbnail path and a picture path, all Strings, behind
 * plain getters and setters.
 */
package com.calmeria.shuodi.bean;

public class TeacherPicBean {

	private String id;
	private String picThumbPath;
	private String picPath;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPicThumbPath() {
		return picThumbPath;
	}
	public void setPicThumbPath(String picThumbPath) {
		this.picThumbPath = picThumbPath;
	}
	public String getPicPath() {
		return picPath;
	}
	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}
	
}
