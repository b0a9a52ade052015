/*
 * Serializable record for one image or video offered for picking: path, date, duration, size,
 * selection flag and positions, all public fields set by callers. DetailMediaActivity reads lists
 * of these from intent extras, matches them by path and flips isSelected. The natural order sorts
 * by date, newest first.
 */
package cn.zendarel.fd.feedback.bean;

import java.io.Serializable;

public class MediaFolderBean implements Serializable,Comparable<MediaFolderBean>{

    private static final long serialVersionUID = 6645873496414509455L;


    /**
     * 文件路径
     */
    public String path;

    public boolean isVideo;

    public int pisNum  = 0;

    /**
     * 文件日期
     */
    public long date;

    public long duration;

    public long size;

    /***
     * 是否被选中
     */
    public boolean isSelected;

    public String fileName;

    public int position;

    public int selectPosition;

    public int _id;

    /** 父目录路径 */
    public String parentPath;

    public boolean isCamera = false;

    public MediaFolderBean() {
        super();
    }

    public MediaFolderBean(String path, long date, long duration ,boolean isSelected, boolean isVideo) {
        this.path = path;
        this.date = date;
        this.duration = duration;
        this.isSelected = isSelected;
        this.isVideo = isVideo;
    }
    public MediaFolderBean(String path, long date, boolean isSelected, boolean isVideo) {
        this.path = path;
        this.date = date;
        this.isSelected = isSelected;
        this.isVideo = isVideo;
    }

    public MediaFolderBean(boolean isVideo) {
        this.isVideo = isVideo;

    }



    /**
     * Returns 1 when this date is earlier, so a plain ascending sort puts newer items first; e.g.
     * dates 5 and 3 give -1 for 5 against 3, placing 5 ahead. Equal dates compare as 0.
     */
    @Override
    public int compareTo(MediaFolderBean another) {
        if(this.date < another.date) {
            return 1;
        }else if(this.date == another.date) {
            return 0;
        }else {
            return -1;
        }
    }
}
