package com.zendarel.unionsdk.update.request;

import java.util.ArrayList;
import java.util.List;

/**
 * 更新检测结果：结果码、说明和待更新文件列表。
 */
public class UpdateInfo {

    private String resultCode;

    private String msg;

    private final List<Entry> entryList = new ArrayList<Entry>();

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<Entry> getEntryList() {
        return entryList;
    }

    public static class Entry {
        private String currentVersion;
        private String updateFlag;
        private String updateUrl;
        private String fileName;
        private String must;

        public String getCurrentVersion() {
            return currentVersion;
        }

        public void setCurrentVersion(String currentVersion) {
            this.currentVersion = currentVersion;
        }

        public String getUpdateFlag() {
            return updateFlag;
        }

        public void setUpdateFlag(String updateFlag) {
            this.updateFlag = updateFlag;
        }

        public String getUpdateUrl() {
            return updateUrl;
        }

        public void setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getMust() {
            return must;
        }

        public void setMust(String must) {
            this.must = must;
        }
    }
}
