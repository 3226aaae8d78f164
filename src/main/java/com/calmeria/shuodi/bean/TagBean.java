package com.calmeria.shuodi.bean;

/**
 * A teacher tag; description is the title of the group the tag belongs to.
 */
public class TagBean {

    /**
     * The tag's code, next to tagName, which is its display text.
     */
    private String tagCode;
    private String tagName;
    /**
     * Holds the group title, not text about the tag; tags are grouped by this value.
     */
    private String description;

    public String getTagCode() {
        return tagCode;
    }

    public void setTagCode(String tagCode) {
        this.tagCode = tagCode;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
