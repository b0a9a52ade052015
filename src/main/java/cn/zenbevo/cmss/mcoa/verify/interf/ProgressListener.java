/*
 * Show and hide hooks that a caller uses to toggle a progress indicator.
 */
package cn.zenbevo.cmss.mcoa.verify.interf;

public interface ProgressListener {

    void show();

    void hide();
}
