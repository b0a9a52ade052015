/*
 * Formats an int for display by handing it to the shared utility's dataDealMinusOne and returning
 * that string unchanged.
 */
package cn.zendarel.data_month_port.format;

import com.zendarel.impression.utils.MiguDataUtil;

/**
 * 数据相关的格式化操作
 */

public class DataFormatter {

    public static final String formatMinusOne(int data){
        String strResult = MiguDataUtil.dataDealMinusOne(data);
        return strResult;
    }

}
