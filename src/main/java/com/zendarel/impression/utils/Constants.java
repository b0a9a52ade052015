/*
 * String keys for market board data; each value is its constant's name in lower case.
 */
package com.zendarel.impression.utils;

/**
 * 定义常用的数据类型常量
 */

public class Constants {

    /**
     * 文件数据
     */
    public static final String DATA_MARKET_BOARD_FILE = "data_market_board_file";
    /**
     * 接口数据
     */
    public static final String DATA_MARKET_BOARD_INTERFACE = "data_market_board_interface";
    public static final String DATA_MARKET_BOARD_DATA = "data_market_board_data";
}
