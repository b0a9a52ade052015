/*
 * Receives download progress as current and total counts plus a done flag.
 */
package cn.zenbevo.cmss.lib.network;

public interface ProgressListener {

    void update(long curr, long total, boolean done);
}
