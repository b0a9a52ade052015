/*
 * Describes one grid tile by a type code, an image resource id and an icon name, plus a to-do
 * count.
 */
package cn.zendarel.spms.bean;

public class SpmsGridBean {
    public int type;
    public int imgRes;
    public String iconName;
    /**
     * Not set by the constructor, so it starts at 0 until the caller assigns a count.
     */
    public int unDoCount;

    public SpmsGridBean(int type, int imgRes, String iconName) {
        this.type = type;
        this.imgRes = imgRes;
        this.iconName = iconName;
    }
}
