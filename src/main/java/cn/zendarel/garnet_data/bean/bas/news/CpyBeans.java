package cn.zendarel.garnet_data.bean.bas.news;

public class CpyBeans {
    private String companyName;
    private String companyId;

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyId() {
        return companyId;
    }
}
