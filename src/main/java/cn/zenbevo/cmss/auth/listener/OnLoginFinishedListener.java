/*
 * Callback for a login attempt: success receives the tgtId, failure a message.
 */
package cn.zenbevo.cmss.auth.listener;

public interface OnLoginFinishedListener {

    public void onSuccess(String tgtId);

    public void onError(String msg);

}
