/*
 * Groups a showApp name and an internal id with a list of VideoReportItemPie supplier entries.
 */
package cn.zendarel.data_month_port.bean;

import java.util.ArrayList;

public class VideoReportData {
    String id;//内部id
    //片商名称
    private String showApp;
    //供应商信息
    private ArrayList<VideoReportItemPie> supplyDataList = new ArrayList<>();

    public String getShowApp() {
        return showApp;
    }

    public void setShowApp(String showApp) {
        this.showApp = showApp;
    }

    /**
     * Returns the held list itself, not a copy, so adding to it changes this object; it starts
     * empty unless a setter replaced it.
     */
    public ArrayList<VideoReportItemPie> getSupplyDataList() {
        return supplyDataList;
    }

    public void setSupplyDataList(ArrayList<VideoReportItemPie> supplyDataList) {
        this.supplyDataList = supplyDataList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
