/*
 * One entry in an indexable fixture list. title serves as the index field and name holds its
 * pinyin form. Flags mark a divider, a date header and a lottery entry, and the full match data
 * rides along.
 */
package cn.zendarel.worldcup.bean;

import cn.zendarel.worldcup.bean.response.WorldCupMatchesListBean;
import cn.zendarel.worldcup.view.indexablerv.IndexableEntity;

public class WorldCupCourseBean implements IndexableEntity {

    public String title;
    public String name;
    public int id;
    public boolean showDivider;
    public boolean showDate;

    public boolean isLottery;

    public WorldCupMatchesListBean worldCupMatchesListBean;

    public WorldCupCourseBean() {
    }

    public WorldCupCourseBean(String title, String name) {
        this.title = title;
        this.name = name;
    }

    public String getFieldIndexBy() {
        return title;
    }

    public void setFieldIndexBy(String title) {
        this.title = title;
    }

    /**
     * Overwrites name, so the pinyin form replaces any name given to the constructor.
     */
    public void setFieldPinyinIndexBy(String pinyin) {
        this.name = pinyin;
    }

    public WorldCupMatchesListBean getWorldCupMatchesListBean() {
        return worldCupMatchesListBean;
    }
}
