/*
 * Adapts a company name and id to the filter item contract; display and getId return them, and
 * selection is set at construction.
 */
package cn.zendarel.garnet_data.bean.bas.news;

import com.zendarel.impression.view.option.filter_option.bean.FilterAbstractItem;

public class OptionCpyBean extends FilterAbstractItem {

    private String cpyName;
    private String cpyId;

    public OptionCpyBean(String cpyName,String cpyId, boolean selected) {
        this.cpyName = cpyName;
        this.cpyId = cpyId;
        setSelected(selected);
    }

    @Override
    public String display() {
        return cpyName;
    }

    @Override
    public String getId() {
        return cpyId;
    }

    @Override
    public String parent() {
        // Every instance reports the same empty parent string.
        return "";
    }
}
