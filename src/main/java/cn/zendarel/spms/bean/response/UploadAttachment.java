package cn.zendarel.spms.bean.response;

/**
 * An uploaded file of an order: its name, its number and the address it is fetched from.
 */
public class UploadAttachment {
    private String fileName;
    private String fileNo;
    private String serverUrl;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileNo() {
        return fileNo;
    }

    public void setFileNo(String fileNo) {
        this.fileNo = fileNo;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }
}
