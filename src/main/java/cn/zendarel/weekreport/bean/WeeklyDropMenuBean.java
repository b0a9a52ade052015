/*
 * Describes one drop-down menu entry as a pair of Android resource ids, an icon and a text label.
 * It also provides shared preset entries for the weekly screens.
 */
package cn.zendarel.weekreport.bean;

import com.zendarel.impression.R;

public class WeeklyDropMenuBean {
    /**
     * Both fields hold resource ids, from R.mipmap and R.string, not the image or text itself.
     * They must be resolved through Android resources before display.
     */
    private int iconResourceId;
    private int itemDescript;

    public WeeklyDropMenuBean(int iconResourceId, int itemDescript) {
        this.iconResourceId = iconResourceId;
        this.itemDescript = itemDescript;
    }

    /**
     * Leaves both ids at 0, which matches no resource. Both must be set before the entry is shown.
     */
    public WeeklyDropMenuBean() {
    }

    public int getIconResourceId() {
        return iconResourceId;
    }

    public void setIconResourceId(int iconResourceId) {
        this.iconResourceId = iconResourceId;
    }

    public int getItemDescript() {
        return itemDescript;
    }

    public void setItemDescript(int itemDescript) {
        this.itemDescript = itemDescript;
    }

    /**
     * Each preset is one instance in a public, non-final static field. A setter call on it, or a
     * reassignment, changes what every user of that preset sees. ITEM_VACATION and
     * ITEM_VACATION_CANCEL share the same icon and differ only in their label.
     */
    public static class DefaultItem {
        public static WeeklyDropMenuBean ITEM_HISTORY = new WeeklyDropMenuBean(R.mipmap.sol_icon_menu_history, R.string.sol_history);

        public static WeeklyDropMenuBean ITEM_VACATION = new WeeklyDropMenuBean(R.mipmap.sol_icon_menu_mark_vacation, R.string.sol_set_vacation);

        public static WeeklyDropMenuBean ITEM_VACATION_CANCEL = new WeeklyDropMenuBean(R.mipmap.sol_icon_menu_mark_vacation, R.string.sol_vacation_cancel);

        public static WeeklyDropMenuBean ITEM_FOCUS_MEMBERS = new WeeklyDropMenuBean(R.mipmap.sol_icon_weekly_focus_member, R.string.sol_focus_member);

        public static WeeklyDropMenuBean ITEM_REPLY_WEEKLY = new WeeklyDropMenuBean(R.mipmap.sol_icon_weekly_reply, R.string.sol_reply_weekly);

        public static WeeklyDropMenuBean ITEM_MANAGER_MEMBERS = new WeeklyDropMenuBean(R.mipmap.sol_icon_weekly_manager_members, R.string.sol_manager_members);
    }
}
