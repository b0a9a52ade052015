package com.zendarel.impression.bean;

/** One banner page: its picture, title and the link it opens. */
public class BannerItemBean {
    private final String img;
    private final String title;
    private final String link;

    public BannerItemBean(String img, String title, String link) {
        this.img = img;
        this.title = title;
        this.link = link;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }
}
