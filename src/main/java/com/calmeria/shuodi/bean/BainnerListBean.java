/*
 * Holds the image URL of one banner entry.
 */
package com.calmeria.shuodi.bean;

/**
 * One banner picture.
 */
public class BainnerListBean {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
