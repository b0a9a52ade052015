package cn.zendarel.garnet_data.bean.bas.second;

public class BalanceDescribeDataBean {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
