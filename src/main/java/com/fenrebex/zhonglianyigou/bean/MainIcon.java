/*
 * Plain holder of a category id, an image and a name; toString prints all three.
 */
package com.fenrebex.zhonglianyigou.bean;

/**
 * One home icon (index_category): catid opens the category page.
 */
public class MainIcon {

    /**
     * Kept as a string exactly as received.
     */
    private String catid;
    /**
     * Stored as given, with no prefix added.
     */
    private String image;
    private String name;

    public String getCatid() {
        return catid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "MainIcon{" +
                "catid='" + catid + '\'' +
                ", image='" + image + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
