package com.zendarel.impression.view.widgets;

/** One share target in the share dialog: its icon and title. */
public class ShareItem {
    public int imgRes;
    public String title;

    public ShareItem(int imgRes, String title) {
        this.imgRes = imgRes;
        this.title = title;
    }
}
