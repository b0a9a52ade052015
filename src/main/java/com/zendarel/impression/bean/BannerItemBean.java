package com.zendarel.impression.bean;

/** One banner page: its picture, title and the link it opens; a report banner also has its id, date and whether it is a video. */
public class BannerItemBean {
    private String bannerId;
    private String img;
    private String title;
    private String bannerContentUrl;
    private String date;
    private boolean video;

    public BannerItemBean(String img, String title, String bannerContentUrl) {
        this.img = img;
        this.title = title;
        this.bannerContentUrl = bannerContentUrl;
    }

    public BannerItemBean(String bannerId, String img, String title, String date, boolean video) {
        this.bannerId = bannerId;
        this.img = img;
        this.title = title;
        this.date = date;
        this.video = video;
    }

    public String getBannerId() {
        return bannerId;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getBannerContentUrl() {
        return bannerContentUrl;
    }

    public String getDate() {
        return date;
    }

    public boolean isVideo() {
        return video;
    }
}
