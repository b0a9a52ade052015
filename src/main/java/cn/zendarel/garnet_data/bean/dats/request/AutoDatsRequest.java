package cn.zendarel.garnet_data.bean.dats.request;

public class AutoDatsRequest {
    private String startDate;
    private String endDate;
    private int searchType;
    private String testKey;
    private String product;
    private String fTime;
    private String targetKey;

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public void setTestKey(String testKey) {
        this.testKey = testKey;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setfTime(String fTime) {
        this.fTime = fTime;
    }

    public void setTargetKey(String targetKey) {
        this.targetKey = targetKey;
    }
}
