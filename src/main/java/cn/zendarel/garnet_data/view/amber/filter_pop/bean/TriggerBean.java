/*
 * A BaseOptionBean that keeps its id in the base class and returns its own name as the display
 * text.
 */
package cn.zendarel.garnet_data.view.amber.filter_pop.bean;

import cn.zendarel.garnet_data.view.amber.option.control.bean.BaseOptionBean;

public class TriggerBean extends BaseOptionBean {

    public TriggerBean(int id, String name) {
        super(id);
        this.name = name;
    }

    private String name;

    @Override
    public String getDisplay() {
        return name;
    }
}
