/*
 * Callback for a file upload: success delivers a data string, failure a message.
 */
package cn.zenbevo.cmss.mcoa.share.api;

public interface FileUploadListener {
    void onSuccess(String data);

    void onError(String errorMsg);
}
