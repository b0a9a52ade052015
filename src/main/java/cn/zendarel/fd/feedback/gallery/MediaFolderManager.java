/*
 * Process-wide singleton holding the selected images. getSelectedFolders returns the live mutable
 * list itself, which MediaFolderLoader edits in place.
 */
package cn.zendarel.fd.feedback.gallery;

import cn.zendarel.fd.feedback.bean.MediaFolderBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class MediaFolderManager extends Observable {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile MediaFolderManager instance = null;
    /** 储存一个锁对象 */
    public static Object lock = new Object();
    private List<MediaFolderBean> allFolders = new ArrayList<MediaFolderBean>();
    /** 选中的图片 */
    private List<MediaFolderBean> selectedFolders = new ArrayList<MediaFolderBean>();

    public static MediaFolderManager getInstance() {
        if (null == instance) {
            synchronized (MediaFolderManager.class) {
                if (null == instance) {
                    instance = new MediaFolderManager();
                }
            }
        }
        return instance;
    }

    private MediaFolderManager() {

    }

    public List<MediaFolderBean> getSelectedFolders() {
        return selectedFolders;
    }
}
