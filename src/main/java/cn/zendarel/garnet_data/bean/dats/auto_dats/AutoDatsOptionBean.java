/*
 * A filter choice keyed by an integer id handed to FilterOption, displaying the name passed at
 * construction.
 */
package cn.zendarel.garnet_data.bean.dats.auto_dats;

import com.zendarel.impression.view.option.uncontact_filter_option.FilterOption;

/**
 * 自动化拨测首页内选择展示字段升的标签变量
 */
public class AutoDatsOptionBean extends FilterOption {
    //选择项名称
    private String name;

    public AutoDatsOptionBean(int ID, String mName) {
        super(ID);
        this.name = mName;
    }

    @Override
    public String getDisplay() {
        return name;
    }
}
