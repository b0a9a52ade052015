/*
 * Adds the fields a cloud-disk file needs for an IM share: user id, byte size, file id and
 * creation time. The file listener passes the size as a decimal string built by Long.toString.
 */
package cn.zenbevo.cmss.mcoa.share.entity;

public class ShareFile extends ShareBase {
    private String mUserId;
    private long mFileSize;
    private String mFileId;
    private String mCreateTime;

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public long getFileSize() {
        return mFileSize;
    }

    public void setFileSize(long fileSize) {
        mFileSize = fileSize;
    }

    public String getFileId() {
        return mFileId;
    }

    public void setFileId(String fileId) {
        mFileId = fileId;
    }

    public String getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(String createTime) {
        mCreateTime = createTime;
    }
}
