/*
 * A date choice in an option list, keyed by the integer id passed to OptionItem and shown by its
 * name.
 */
package cn.zendarel.garnet_data.bean.opera;

import com.zendarel.impression.view.option.OptionItem;

/**
 * 运维时间选择变量
 */
public class OperDateOptionBean extends OptionItem {
    //选择项名称
    private String name;

    public OperDateOptionBean(int ID, String mName) {
        super(ID);
        this.name = mName;
    }

    @Override
    public String getDisplay() {
        return name;
    }

}
