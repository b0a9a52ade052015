package com.easemob.easeui.timing.ui.bean;

/** An attachment of a timed message: its type and where it is. */
public class ExtInfo implements java.io.Serializable {
    private String fileType;
    private String uri;

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
