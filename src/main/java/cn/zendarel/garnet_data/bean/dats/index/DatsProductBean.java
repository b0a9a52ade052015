package cn.zendarel.garnet_data.bean.dats.index;

import java.util.List;

public class DatsProductBean {
    private List<DatsShowType> list;
    private String companyId;
    private String productId;
    private String productName;
    private String orderName;
    private String orderTime;
    private String companyName;

    public List<DatsShowType> getList() {
        return list;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getOrderName() {
        return orderName;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getCompanyName() {
        return companyName;
    }
}
