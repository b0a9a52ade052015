/*
 * A selectable company entry for the filter list, showing the company name, reporting its id and
 * seeding the base selection flag.
 */
package cn.zendarel.garnet_data.bean.dats.index;

import com.zendarel.impression.view.option.filter_option.bean.FilterAbstractItem;

public class DatsOptCompany extends FilterAbstractItem {
    private String cpyName;
    private String cpyId;

    public DatsOptCompany(String companyName, String companyId, boolean isSelected) {
        this.cpyName = companyName;
        this.cpyId = companyId;
        this.setSelected(isSelected);
    }

    @Override
    public String display() {
        return cpyName;
    }

    @Override
    public String getId() {
        return cpyId;
    }

    /**
     * Always an empty string, unlike DatsOptProduct, which reports the parent id it was built
     * with.
     */
    @Override
    public String parent() {
        return "";
    }
}
