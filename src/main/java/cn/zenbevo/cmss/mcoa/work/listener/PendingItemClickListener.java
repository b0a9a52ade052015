/*
 * Callback that reports which pending item was clicked, by its list position.
 */
package cn.zenbevo.cmss.mcoa.work.listener;

public interface PendingItemClickListener {

    void onPendingItemClick (int position);
}
