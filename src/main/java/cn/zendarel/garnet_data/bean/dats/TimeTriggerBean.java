/*
 * An option-list entry whose id goes to OptionItem and whose shown text is the name given at
 * construction.
 */
package cn.zendarel.garnet_data.bean.dats;

import com.zendarel.impression.view.option.OptionItem;

public class TimeTriggerBean extends OptionItem {
    private String name;

    public TimeTriggerBean(int ID, String name) {
        super(ID);
        this.name = name;
    }

    @Override
    public String getDisplay() {
        return name;
    }

}
