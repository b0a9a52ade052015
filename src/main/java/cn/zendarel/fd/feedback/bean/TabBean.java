/*
 * Plain holder for one tab: its code, display name and a selected flag, all public and set by
 * callers.
 */
package cn.zendarel.fd.feedback.bean;

public class TabBean {
    /**
     * 选项卡 ID
     */
    public String code;
    /**
     * 选项卡名称
     */
    public String name;
    /** 是否被选中 */
    public boolean isSelected;

    public TabBean() {

    }

    public TabBean(String code, String name) {
        this.code = code;
        this.name = name;
    }
}
