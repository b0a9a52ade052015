/*
 * Holds four TerminalItem groups, for model, OS, brand and operator, and each may be null.
 */
package cn.zendarel.garnet_data.bean.amber.container;

import cn.zendarel.garnet_data.bean.amber.TerminalItem;

/**
 * Description： 终端分析页容器，用于解析
 */
public class TerminalContainer {

    public TerminalItem model;

    public TerminalItem os;

    public TerminalItem brand;

    public TerminalItem operator;
}
