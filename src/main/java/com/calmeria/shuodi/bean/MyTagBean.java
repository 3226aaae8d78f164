package com.calmeria.shuodi.bean;

import java.util.List;

/**
 * One group of tags under a common title, as FilterActivity builds it.
 */
public class MyTagBean {

    private String tagTitle;
    /**
     * The list is held as given, not copied, and is null until set.
     */
    private List<TagBean> tagList;

    public String getTagTitle() {
        return tagTitle;
    }

    public void setTagTitle(String tagTitle) {
        this.tagTitle = tagTitle;
    }

    public List<TagBean> getTagList() {
        return tagList;
    }

    public void setTagList(List<TagBean> tagList) {
        this.tagList = tagList;
    }
}
