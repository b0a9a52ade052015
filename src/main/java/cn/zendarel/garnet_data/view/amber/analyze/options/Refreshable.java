/*
 * Single-method contract for anything that can be asked to refresh itself.
 */
package cn.zendarel.garnet_data.view.amber.analyze.options;

public interface Refreshable {
    void refresh();
}
