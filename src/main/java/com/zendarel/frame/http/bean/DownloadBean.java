package com.zendarel.frame.http.bean;

/**
 * A file that DownloadService is fetching: its name, address and target folder.
 */
public class DownloadBean {
    private final String name;
    private final String url;
    private final String dir;

    public DownloadBean(String name, String url, String dir) {
        this.name = name;
        this.url = url;
        this.dir = dir;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getDir() {
        return dir;
    }
}
