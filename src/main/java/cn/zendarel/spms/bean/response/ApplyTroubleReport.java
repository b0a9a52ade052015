/*
 * Holds a trouble-handling report: a summary, a file URL, fault-type objects, processing notes, a
 * monitoring adjustment, an interruption duration and a file number. getTroubleHandleString
 * flattens four of these into display text, routing each through formatStr so that a missing value
 * shows as "--". The rest are only stored and read through accessors.
 */
package cn.zendarel.spms.bean.response;

import com.zendarel.impression.utils.TextUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ApplyTroubleReport implements Serializable {

    /**
     * processExperience : 故障处理总结
     * fileServerUrl : 附件信息url
     * troubleTypeDist : :{"id":"故障类型唯一标识","value":"故障类型"}
     */

    private String processExperience;
    private String fileServerUrl;
    private TroubleReasonDist troubleTypeDist;

    public String getProcessing() {
        return processing;
    }

    public void setProcessing(String processing) {
        this.processing = processing;
    }

    public String getAdjustMoniValue() {
        return adjustMoniValue;
    }

    public void setAdjustMoniValue(String adjustMoniValue) {
        this.adjustMoniValue = adjustMoniValue;
    }

    public String getServiceInterruptionDuration() {
        return serviceInterruptionDuration;
    }

    public void setServiceInterruptionDuration(String serviceInterruptionDuration) {
        this.serviceInterruptionDuration = serviceInterruptionDuration;
    }

    /**
     * These three string fields feed entries 1–3 of getTroubleHandleString.
     */
    private   String  processing;
    private   String  adjustMoniValue;
    private String serviceInterruptionDuration;

    public String getProcessExperience() {
        return processExperience;
    }

    public void setProcessExperience(String processExperience) {
        this.processExperience = processExperience;
    }

    public String getFileServerUrl() {
        return fileServerUrl;
    }

    public void setFileServerUrl(String fileServerUrl) {
        this.fileServerUrl = fileServerUrl;
    }

    public TroubleReasonDist getTroubleTypeDist() {
        return troubleTypeDist;
    }

    public void setTroubleTypeDist(TroubleReasonDist troubleTypeDist) {
        this.troubleTypeDist = troubleTypeDist;
    }

    /**
     * Covers only processExperience, fileServerUrl and troubleTypeDist; the other fields are left
     * out of the text.
     */
    @Override
    public String toString() {
        return "ApplyTroubleReport{" +
                "processExperience='" + processExperience + '\'' +
                ", fileServerUrl='" + fileServerUrl + '\'' +
                ", troubleTypeDist=" + troubleTypeDist +
                '}';
    }

    /**
     * Returns a new four-entry list: the dist value, serviceInterruptionDuration, processing and
     * adjustMoniValue. Example: with no dist and processing set to "restart", the result is "--",
     * "--", "restart", "--".
     */
    public List<String> getTroubleHandleString() {
        List<String> strings = new ArrayList<>();
        // The null check comes before getValue, so a report without a dist yields "--" instead of
        // throwing.
        strings.add(formatStr(troubleReasonDist == null ? null : troubleReasonDist.getValue()));
        strings.add(formatStr(serviceInterruptionDuration));
        strings.add(formatStr(processing));
        strings.add(formatStr(adjustMoniValue));
        return strings;
    }


    /**
     * 处理文本
     *
     * @param attrText 文本内容
     */
    private String formatStr(String attrText) {
        attrText = TextUtil.isNotBlank(attrText) ? attrText : "--";
        return attrText;
    }

    private TroubleReasonDist troubleReasonDist;

    /**
     * Stored and exposed only through its accessors; it is not part of toString or the display
     * list.
     */
    private String fileNo;

    public String getFileNo() {
        return fileNo;
    }

    public void setFileNo(String fileNo) {
        this.fileNo = fileNo;
    }
}
