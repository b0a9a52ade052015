/* Stand-in for the hosted chat SDK (com.hyphenate): keeps users, conversations, messages and groups in memory on this machine; called members only. */
package com.hyphenate.chat;

/** A file shared in a group; the local service keeps none, so none is ever announced. */
public class EMMucSharedFile {
    private String fileId;
    private String fileName;

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }
}
