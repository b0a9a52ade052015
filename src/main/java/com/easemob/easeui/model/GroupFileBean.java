package com.easemob.easeui.model;

/** A file shared in a group, as the server lists it. */
public class GroupFileBean {
    private String uuid;
    private String fileName;
    private String reomteAddress;
    private String size;
    private String udpateTime;
    private String uploadLoginName;
    private String shareSecret;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getReomteAddress() {
        return reomteAddress;
    }

    public void setReomteAddress(String reomteAddress) {
        this.reomteAddress = reomteAddress;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getUdpateTime() {
        return udpateTime;
    }

    public void setUdpateTime(String udpateTime) {
        this.udpateTime = udpateTime;
    }

    public String getUploadLoginName() {
        return uploadLoginName;
    }

    public void setUploadLoginName(String uploadLoginName) {
        this.uploadLoginName = uploadLoginName;
    }

    public String getShareSecret() {
        return shareSecret;
    }

    public void setShareSecret(String shareSecret) {
        this.shareSecret = shareSecret;
    }

    /** True where the file name or the uploader holds the text. */
    public boolean match(String text) {
        return (fileName != null && fileName.contains(text)) || (uploadLoginName != null && uploadLoginName.contains(text));
    }
}
