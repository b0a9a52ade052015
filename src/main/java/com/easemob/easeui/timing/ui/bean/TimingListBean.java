package com.easemob.easeui.timing.ui.bean;

import java.io.Serializable;
import java.util.List;

/** Holds the shape of one timed message as the server sends it. */
public class TimingListBean {
    /** A timed message: what, to whom (targetId), how (pushType 4: chat, else SMS), when (pushTime, ms) and whether sent (pushFlag 1). */
    public static class ListBean implements Serializable {
        private int id;
        private String content;
        private List<ExtInfo> extInfo;
        private int pushFlag;
        private long pushTime;
        private int pushType;
        private String targetId;

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public List<ExtInfo> getExtInfo() {
            return extInfo;
        }

        public int getPushFlag() {
            return pushFlag;
        }

        public void setPushFlag(int pushFlag) {
            this.pushFlag = pushFlag;
        }

        public long getPushTime() {
            return pushTime;
        }

        public int getPushType() {
            return pushType;
        }

        public String getTargetId() {
            return targetId;
        }
    }
}
