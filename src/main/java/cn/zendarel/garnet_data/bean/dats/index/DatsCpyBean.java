package cn.zendarel.garnet_data.bean.dats.index;

public class DatsCpyBean {
    private String companyName;
    private String companyId;

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyId() {
        return companyId;
    }
}
