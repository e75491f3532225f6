/*
 * Plain holder of a category id, an image and a title; toString prints all three.
 */
package com.fenrebex.zhonglianyigou.bean;

/**
 * One shop category icon of the store tab: id opens the category page.
 */
public class MainStoreIcon {

    /**
     * Kept as a string exactly as received.
     */
    private String id;
    /**
     * Stored as given, with no prefix added.
     */
    private String image;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "MainStoreIcon{" +
                "id='" + id + '\'' +
                ", image='" + image + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
