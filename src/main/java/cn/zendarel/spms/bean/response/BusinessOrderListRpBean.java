package cn.zendarel.spms.bean.response;

import java.util.List;

/**
 * One page of business orders and its paging figures.
 */
public class BusinessOrderListRpBean {
    private List<ResultBean> result;
    private SpmsBasePage basePage;

    public List<ResultBean> getResult() {
        return result;
    }

    public SpmsBasePage getBasePage() {
        return basePage;
    }

    public static class ResultBean {
        private int require_id;
        private String relevance_pro;
        private String require_title;
        private String project_name;
        private String create_user_name;
        private String create_time;
        private String curr_proc_user_name;
        private int priority_rank;
        private String curr_status_name;
        private List<BusinessOrderDetailRpBean.ButtonListBean> buttonList;
        /** Set by the list: true on the tab that shows all orders. */
        private transient boolean all;

        public int getRequire_id() {
            return require_id;
        }

        public String getRelevance_pro() {
            return relevance_pro;
        }

        public String getRequire_title() {
            return require_title;
        }

        public String getProject_name() {
            return project_name;
        }

        public String getCreate_user_name() {
            return create_user_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getCurr_proc_user_name() {
            return curr_proc_user_name;
        }

        public int getPriority_rank() {
            return priority_rank;
        }

        public String getCurr_status_name() {
            return curr_status_name;
        }

        public List<BusinessOrderDetailRpBean.ButtonListBean> getButtonList() {
            return buttonList;
        }

        public boolean isAll() {
            return all;
        }

        public void setAll(boolean all) {
            this.all = all;
        }
    }
}
