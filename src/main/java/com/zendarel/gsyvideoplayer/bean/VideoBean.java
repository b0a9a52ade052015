/*
 * Model for one playable video: its name, its URL, preview and sound URLs, a stored position, a
 * resolution list and a file size. setUrl rewrites the train server address to the video server
 * address. setVideoResolutionList picks which list entry supplies the URL, and getCurResolution
 * re-reads the selected entry each time it is called.
 */
package com.zendarel.gsyvideoplayer.bean;

import com.zendarel.impression.environment.EnvCenter;
import com.zendarel.impression.utils.AndroidUtils;
import com.cyvatix.androidupnpdemo.entity.ResolutionItem;

import java.util.List;

public class VideoBean {
    //名字
    private String name = "";
    //链接
    private String url;
    //预览图
    private String previewUrl;
    //声音链接
    private String soundUrl = "";

    private List<ResolutionItem> videoResolutionList;

    //分辨率
    private String curResolution;

    //视频文件的大小
    private double videoSize;

    public VideoBean() {
    }

    /**
     * Position stored and returned by callers as is. It starts at 0 and is never changed inside
     * this class.
     */
    private int currentTime = 0;

    public int getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        // A null URL becomes "". Otherwise String.replace swaps every occurrence of the train
        // server address for the video server address, and a URL without it is kept unchanged.
        this.url = url == null ? "" : url.replace(
                EnvCenter.serverAddress().getTrain().url(),
                EnvCenter.serverAddress().getVideoUrl().url());
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    @Override
    public String toString() {
        // Returns only the name, which starts as "".
        return name;
    }

    public String getSoundUrl() {
        return soundUrl;
    }

    public void setSoundUrl(String soundUrl) {
        this.soundUrl = soundUrl;
    }

    public String getCurResolution() {
        // The first selected list entry overwrites curResolution. If there is no list or no entry
        // is selected, the value last set by setCurResolution or setVideoResolutionList is kept.
        // The result goes through AndroidUtils.getString before it is returned.
        if (videoResolutionList != null && videoResolutionList.size() > 0) {
            for (int i = 0; i < videoResolutionList.size(); i++) {
                if (videoResolutionList.get(i).isSelected()) {
                    curResolution = videoResolutionList.get(i).getResolution();
                    break;
                }
            }
        }
        return AndroidUtils.getString(curResolution);
    }

    public void setCurResolution(String curResolution) {
        this.curResolution = curResolution;
    }


    public List<ResolutionItem> getVideoResolutionList() {
        return videoResolutionList;
    }

    public void setVideoResolutionList(List<ResolutionItem> videoResolutionList, boolean isFile) {
        this.videoResolutionList = videoResolutionList;
        // For a null or empty list, or when isFile is false, each selected entry's URL is passed
        // to setUrl. With no break, the last selected entry wins, and a null list skips the loop
        // through its guard.
        if (videoResolutionList == null || videoResolutionList.size() <= 0 || !isFile)
            for (int i = 0; videoResolutionList != null && i < videoResolutionList.size(); i++) {
                if (videoResolutionList.get(i).isSelected()) {
                    setUrl(videoResolutionList.get(i).getUrl());
                }
            }
        else {
            // For a non-empty list when isFile is true, the first entry named "原始" is looked up.
            // If no entry has that name, the URL, resolution and size stay as they were.
            for (int i = 0; i < videoResolutionList.size(); i++) {
                if ("原始".equals(videoResolutionList.get(i).getName())) {
                    //播放仅次于原始格式的，
                    if (i + 1 < videoResolutionList.size()) {//为了避免越界
                        // Steps to the entry after "原始" when there is one. For example, names [原始,
                        // 720p] with "原始" at index 0 choose index 1. If "原始" is the last entry, it
                        // is chosen itself.
                        i++;
                    }
                    // Only this entry's flag is set here; flags on other entries are left as they
                    // are. The URL, resolution and size all come from the same entry.
                    videoResolutionList.get(i).setSelected(true);
                    setUrl(videoResolutionList.get(i).getUrl());
                    curResolution = videoResolutionList.get(i).getResolution();
                    setVideoSize(videoResolutionList.get(i).getVideoSize());
                    break;
                }
            }
        }
    }

    public double getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(double videoSize) {
        this.videoSize = videoSize;
    }
}
