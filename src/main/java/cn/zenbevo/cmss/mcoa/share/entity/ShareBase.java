/*
 * Plain serializable holder for one shareable item: a name, a remote URL and a local file path.
 * The share listeners read these through getters to fill intents, clipboard text and QR screens.
 */
package cn.zenbevo.cmss.mcoa.share.entity;

import java.io.Serializable;

public class ShareBase implements Serializable {
    private String mName;
    private String mRemoteUrl;
    private String mLocalPath;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getRemoteUrl() {
        return mRemoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        mRemoteUrl = remoteUrl;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }
}
