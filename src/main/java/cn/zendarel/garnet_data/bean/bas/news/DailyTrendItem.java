package cn.zendarel.garnet_data.bean.bas.news;

/** Active users of one day; -1 stands for a day with no figure. */
public class DailyTrendItem {
    private int activeUsers;
    private String date;

    public DailyTrendItem() {
    }

    public DailyTrendItem(String date, int activeUsers) {
        this.date = date;
        this.activeUsers = activeUsers;
    }

    public int getActiveUsers() {
        return activeUsers;
    }

    public String getDate() {
        return date;
    }
}
