/*
 * Paging base for weekly list results. It holds a WeeklyPage block, a total count and the current
 * week number, and WeekReportDetail extends it.
 */
package cn.zendarel.weekreport.bean;

public class WeeklyBaseList {

    private WeeklyPage base_pages;
    /**
     * This field is exposed as getCount and setCount, not under its own name.
     */
    private int counts;
    /**
     * Stays 0 until set, since nothing here computes it.
     */
    private int curr_week;

    public WeeklyPage getBase_pages() {
        return base_pages;
    }

    public void setBase_pages(WeeklyPage base_pages) {
        this.base_pages = base_pages;
    }

    public int getCurr_week() {
        return curr_week;
    }

    public void setCurr_week(int curr_week) {
        this.curr_week = curr_week;
    }

    public int getCount() {
        return counts;
    }

    public void setCount(int count) {
        this.counts = count;
    }

    /**
     * Nested page descriptor. The page number is stored in pageNo but read and written through
     * getPage_no and setPage_no. Its counts field is separate from the outer counts, and nothing
     * keeps the two equal.
     */
    public static class WeeklyPage {
        private int counts;
        private int pageNo;
        private int pages;

        public int getCounts() {
            return counts;
        }

        public void setCounts(int counts) {
            this.counts = counts;
        }

        public int getPage_no() {
            return pageNo;
        }

        public void setPage_no(int page_no) {
            this.pageNo = page_no;
        }

        public int getPages() {
            return pages;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }
    }
}
