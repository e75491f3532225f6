/*
 * Plain holder of a category id and an image; toString prints both fields.
 */
package com.fenrebex.zhonglianyigou.bean;

/**
 * One home bottom banner (index_category_banner): cid opens the category page.
 */
public class MainBottomBannerBean {

    /**
     * Kept as a string exactly as received.
     */
    private String cid;
    /**
     * Stored as given, with no prefixing or checks.
     */
    private String image;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public String toString() {
        return "MainBottomBannerBean{" +
                "cid='" + cid + '\'' +
                ", image='" + image + '\'' +
                '}';
    }
}
