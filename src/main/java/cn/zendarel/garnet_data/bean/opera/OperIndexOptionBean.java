/*
 * An option-list entry for choosing a displayed field, with the id kept by OptionItem and mName as
 * its label.
 */
package cn.zendarel.garnet_data.bean.opera;

import com.zendarel.impression.view.option.OptionItem;

/**
 * 运维展示字段升的标签变量
 */
public class OperIndexOptionBean extends OptionItem {
    //选择项名称
    private String mName;

    public OperIndexOptionBean(int ID, String mName) {
        super(ID);
        this.mName = mName;
    }

    @Override
    public String getDisplay() {
        return mName;
    }

}
