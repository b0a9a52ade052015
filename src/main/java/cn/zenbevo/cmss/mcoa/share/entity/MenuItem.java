package cn.zenbevo.cmss.mcoa.share.entity;

/** An entry of the share menu: its index, icon and text resource. */
public class MenuItem {

    private final int index;
    private final int icon;
    private final int desc;

    public MenuItem(int index, int icon, int desc) {
        this.index = index;
        this.icon = icon;
        this.desc = desc;
    }

    public int getIndex() {
        return index;
    }

    public int getIcon() {
        return icon;
    }

    public int getDesc() {
        return desc;
    }
}
