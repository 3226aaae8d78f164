/*
 * Result of a login: the user's member data, a list of TagBean, a service phone number, a share
 * address and a token.
 */
package com.calmeria.shuodi.bean;

import java.util.List;

public class LoginInfoBean {
    /**
     * null until set.
     */
    private List<TagBean> tagList;

    public List<TagBean> getTagList() {
        return tagList;
    }

    public void setTagList(List<TagBean> tagList) {
        this.tagList = tagList;
    }

    public MemberInfosBean getMember() {
        return member;
    }

    public void setMember(MemberInfosBean member) {
        this.member = member;
    }

    /**
     * 用户信息
     */
    private MemberInfosBean member;

    public String getServiceTel() {
        return serviceTel;
    }

    public void setServiceTel(String serviceTel) {
        this.serviceTel = serviceTel;
    }

    public String getShareAddress() {
        return shareAddress;
    }

    public void setShareAddress(String shareAddress) {
        this.shareAddress = shareAddress;
    }

    /**
     * 客服电话
     */
    private String serviceTel;
    /**
     * 分享地址
     */
    private String shareAddress;
    /**
     * Token string returned with the login data, null until set.
     */
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
