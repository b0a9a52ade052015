package com.zendarel.impression.bean;

/** One tab of a tab strip: its title, the position (or status) it stands for, a count, and whether it is the checked one. */
public class MyTabEntity {
    private final String tabTitle;
    private final int position;
    private int itemType;
    private boolean checked;

    public MyTabEntity(String tabTitle, int position) {
        this.tabTitle = tabTitle;
        this.position = position;
    }

    public MyTabEntity(String tabTitle, int position, int itemType) {
        this(tabTitle, position);
        this.itemType = itemType;
    }

    public String getTabTitle() {
        return tabTitle;
    }

    public int getPosition() {
        return position;
    }

    public int getItemType() {
        return itemType;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
