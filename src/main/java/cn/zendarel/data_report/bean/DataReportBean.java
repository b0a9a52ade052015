package cn.zendarel.data_report.bean;

import java.util.List;

/**
 * The data report home page (getHomePageReports): the report categories, each with its reports.
 */
public class DataReportBean {
    public static class DataBean {
        private String categoryName;
        private String categoryCount;
        private String categoryType;
        private List<CategoryReportListBean> categoryReportList;

        public String getCategoryName() {
            return categoryName;
        }

        public String getCategoryCount() {
            return categoryCount;
        }

        public String getCategoryType() {
            return categoryType;
        }

        public List<CategoryReportListBean> getCategoryReportList() {
            return categoryReportList;
        }

        public static class CategoryReportListBean {
            private String reportId;
            private String reportName;
            private String reportDate;
            private String reportCover;
            private int reportFileType;

            public String getReportId() {
                return reportId;
            }

            public String getReportName() {
                return reportName;
            }

            public String getReportDate() {
                return reportDate;
            }

            public String getReportCover() {
                return reportCover;
            }

            public int getReportFileType() {
                return reportFileType;
            }
        }
    }
}
