/*
 * Holds one log step's description, times, numeric status and error text. getHostDetail turns
 * these into five display strings: description, start time, end time, status label and error text.
 */
package cn.zendarel.spms.bean.response;

import com.zendarel.impression.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class OperationHostReadyLogDetailBean {
    public int status;
    public String stepDesc;
    public long startTime;
    public long endTime;
    public String errorDesc;

    public List<String> getHostDetail() {
        List<String> hostDetail = new ArrayList<>();

        // The default label is the same as status 3's, so any value other than 1 or 2, including
        // 0, shows the same label as 3.
        String execStatus = "执行失败";
        if (status == 1) {
            execStatus = "执行中";
        } else if (status == 2) {
            execStatus = "执行成功";
        } else if (status == 3) {
            execStatus = "执行失败";
        }
        hostDetail.add(formatStr(stepDesc));
        // The times are numbers turned into text, so they are never blank: 0 shows as "0", not
        // "--", and values print as raw numbers.
        hostDetail.add(formatStr(startTime + ""));
        hostDetail.add(formatStr(endTime + ""));
        hostDetail.add(formatStr(execStatus));
        hostDetail.add(formatStr(errorDesc));


        return hostDetail;
    }

    private String formatStr(String str) {
        return TextUtil.isNotBlank(str) ? str : "--";
    }
}
