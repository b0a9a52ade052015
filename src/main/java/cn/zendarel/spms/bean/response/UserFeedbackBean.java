/*
 * Holds one name with its review counts in four states, plus their total, which is fixed when the
 * object is built.
 */
package cn.zendarel.spms.bean.response;

public class UserFeedbackBean{

    public int check_pending_count;//待审核
    public int pass_count;//审核通过
    public int cancel_count;//取消
    public int underway_count;//审核中
    public int total;
    public String name;

    /**
     * Argument order differs from field order: pending, underway, pass, then cancel.
     */
    public UserFeedbackBean(String name, int check_pending_count, int underway_count, int pass_count, int cancel_count) {

        this.name = name;
        this.check_pending_count = check_pending_count;
        this.underway_count = underway_count;
        this.pass_count = pass_count;
        this.cancel_count = cancel_count;
        // The total is computed only here. For example, arguments 1, 2, 3, 4 give 10, and it stays
        // 10 even after a public count field is later changed.
        this.total = this.check_pending_count + this.underway_count + this.pass_count + this.cancel_count;

    }


    /**
     * The getters expose the counts under other names: getToCheck returns pending and getChecking
     * returns underway.
     */
    public int getToCheck() {
        return check_pending_count;
    }

    public int getChecking() {
        return underway_count;
    }

    public int getPassed() {
        return pass_count;
    }

    public int getCanceled() {
        return cancel_count;
    }

    public int getTotal() {
        return total;
    }



}
