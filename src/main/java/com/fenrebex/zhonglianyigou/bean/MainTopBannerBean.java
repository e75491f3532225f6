package com.fenrebex.zhonglianyigou.bean;

/**
 * One banner of a common_banner list; image is a path or a full address.
 */
public class MainTopBannerBean {

    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public String toString() {
        // For logging only. It shows image before MainBannerAdapter adds the host prefix.
        return "MainTopBannerBean{" +
                "image='" + image + '\'' +
                '}';
    }
}
