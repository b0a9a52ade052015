/*
 * An option-list entry shaped like the other Oper option beans: the id goes to OptionItem and
 * mName is the label.
 */
package cn.zendarel.garnet_data.bean.opera;

import com.zendarel.impression.view.option.OptionItem;

/**
 * 运维切换时间选择审批变量
 */
public class OperValueOptionBean extends OptionItem {
    //选择项名称
    private String mName;

    public OperValueOptionBean(int ID, String mName) {
        super(ID);
        this.mName = mName;
    }

    @Override
    public String getDisplay() {
        return mName;
    }

}
