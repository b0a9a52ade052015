/*
 * Adds a summary-text setter to the four-panel index contract.
 */
package cn.zendarel.garnet_data.mvp.amber.view;

public interface UIndexExtraContract extends UIndexContract {
    void setSummary(String text);
}
