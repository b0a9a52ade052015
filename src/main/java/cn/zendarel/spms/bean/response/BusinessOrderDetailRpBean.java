/*
 * Holds a business order's detail, with nested beans for requireCCList processors, action buttons,
 * history entries and attachments. It also turns selected fields into a fixed-order list of
 * display strings. getIntroRight reads the plain fields and calls getTransmit and formatStr, so
 * each entry it returns is either the field's text or the placeholder "--". require_title,
 * create_time, relevance_pro and the button, history and attachment lists are reached only through
 * getters and setters.
 */
package cn.zendarel.spms.bean.response;

import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class BusinessOrderDetailRpBean {
    private String require_title;
    private String require_type;
    private String require_desc;
    private String require_dep_name;
    private String curr_status_name;
    private String project_name;
    private String create_user_name;
    private String create_time;
    private String curr_proc_user_name;
    /**
     * Held as a primitive int, so it reads 0 when never set; getIntroRight shows 0 as "--" rather
     * than as a rank.
     */
    private int priority_rank;
    private String hope_time;
    private String right_type;
    private String relevance_pro;
    /**
     * Any of these lists can be null when never set. Only requireCCList is checked for null, in
     * getTransmit; the others are returned as they are.
     */
    private List<RequireCCListBean> requireCCList;
    private List<ButtonListBean> buttonList;
    private List<HistoryListBean> historyList;
    private List<AttachmentListBean> attachmentList;

    public String getRequire_title() {
        return require_title;
    }

    public void setRequire_title(String require_title) {
        this.require_title = require_title;
    }

    public String getRequire_type() {
        return require_type;
    }

    public void setRequire_type(String require_type) {
        this.require_type = require_type;
    }

    public String getRequire_desc() {
        return require_desc;
    }

    public void setRequire_desc(String require_desc) {
        this.require_desc = require_desc;
    }

    public String getRequire_dep_name() {
        return require_dep_name;
    }

    public void setRequire_dep_name(String require_dep_name) {
        this.require_dep_name = require_dep_name;
    }

    public String getCurr_status_name() {
        return curr_status_name;
    }

    public void setCurr_status_name(String curr_status_name) {
        this.curr_status_name = curr_status_name;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getCreate_user_name() {
        return create_user_name;
    }

    public void setCreate_user_name(String create_user_name) {
        this.create_user_name = create_user_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCurr_proc_user_name() {
        return curr_proc_user_name;
    }

    public void setCurr_proc_user_name(String curr_proc_user_name) {
        this.curr_proc_user_name = curr_proc_user_name;
    }

    public int getPriority_rank() {
        return priority_rank;
    }

    public void setPriority_rank(int priority_rank) {
        this.priority_rank = priority_rank;
    }

    public String getHope_time() {
        return hope_time;
    }

    public void setHope_time(String hope_time) {
        this.hope_time = hope_time;
    }

    public String getRight_type() {
        return right_type;
    }

    public void setRight_type(String right_type) {
        this.right_type = right_type;
    }

    public List<RequireCCListBean> getRequireCCList() {
        return requireCCList;
    }

    public void setRequireCCList(List<RequireCCListBean> requireCCList) {
        this.requireCCList = requireCCList;
    }

    public List<ButtonListBean> getButtonList() {
        return buttonList;
    }

    public void setButtonList(List<ButtonListBean> buttonList) {
        this.buttonList = buttonList;
    }

    public List<HistoryListBean> getHistoryList() {
        return historyList;
    }

    public void setHistoryList(List<HistoryListBean> historyList) {
        this.historyList = historyList;
    }

    public List<AttachmentListBean> getAttachmentList() {
        return attachmentList;
    }

    public void setAttachmentList(List<AttachmentListBean> attachmentList) {
        this.attachmentList = attachmentList;
    }

    public String getRelevance_pro() {
        return relevance_pro;
    }

    public void setRelevance_pro(String relevance_pro) {
        this.relevance_pro = relevance_pro;
    }

    /**
     * One entry per requireCCList processor; getTransmit reads only processor_name.
     */
    public static class RequireCCListBean {
        private String processor_name;

        public String getProcessor_name() {
            return processor_name;
        }

        public void setProcessor_name(String processor_name) {
            this.processor_name = processor_name;
        }
    }

    /**
     * A key and name pair per button; the display methods in this class do not read it.
     */
    public static class ButtonListBean {
        private String key;
        private String name;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * One history entry with its author name, record time and remark, all kept as text.
     */
    public static class HistoryListBean {
        private String creator_user_name;
        private String record_time;
        private String remark;

        public String getRecord_time() {
            return record_time;
        }

        public void setRecord_time(String record_time) {
            this.record_time = record_time;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getCreator_user_name() {
            return creator_user_name;
        }

        public void setCreator_user_name(String creator_user_name) {
            this.creator_user_name = creator_user_name;
        }
    }

    /**
     * An attachment's name and link, both kept as text.
     */
    public static class AttachmentListBean {
        private String fileName;
        private String filelink;

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getFilelink() {
            return filelink;
        }

        public void setFilelink(String filelink) {
            this.filelink = filelink;
        }
    }

    // Joins the CC processors' names with "、", or "--" when there are none.
    private String getTransmit() {
        // Starting from the placeholder means a null or empty list returns "--" without entering
        // the loop.
        String transmit = "--";
        if (null != requireCCList && requireCCList.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < requireCCList.size(); i++) {
                // Each name is followed by the separator, so processors "A" and "B" build "A、B、".
                builder.append(AndroidUtils.getString(requireCCList.get(i).getProcessor_name()) + "、");
            }
            String tmp = builder.toString();
            // Cuts the one trailing separator: "A、B、" has length 4, and substring(0, 3) gives
            // "A、B". The non-empty guard above ensures tmp holds at least one separator to cut.
            transmit = tmp.substring(0, tmp.length() - 1);
        }
        return transmit;
    }

    /**
     * Returns eleven entries in a fixed order. The list carries no labels, so a caller can tell
     * the values apart only by position, and inserting or moving an entry shifts every later one.
     */
    public List<String> getIntroRight() {
        List<String> titRight = new ArrayList<>();

        titRight.add(formatStr(create_user_name));
        titRight.add(formatStr(hope_time));
        titRight.add(formatStr(project_name));
        titRight.add(formatStr(curr_status_name));
        titRight.add(formatStr(require_desc));

        titRight.add(formatStr(require_type));
        titRight.add(formatStr(require_dep_name));

        titRight.add(formatStr(curr_proc_user_name));
        // getTransmit already yields "--" for an empty list, and formatStr keeps that text because
        // it is not blank.
        titRight.add(formatStr(getTransmit()));
        // The rank is turned into text before formatting: 0 becomes "--", 5 becomes "5", and a
        // negative value such as -1 prints as "-1".
        titRight.add(formatStr(priority_rank == 0 ? "--" : priority_rank + ""));
        titRight.add(formatStr(right_type));

        return titRight;
    }

    /**
     * Returns str when TextUtil.isNotBlank accepts it, otherwise "--". Every entry of
     * getIntroRight passes through here.
     */
    private String formatStr(String str) {
        return TextUtil.isNotBlank(str) ? str : "--";
    }
}
