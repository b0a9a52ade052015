/*
 * Option entry built with a name and a parent id, which toJson reports; it displays the name.
 */
package cn.zendarel.garnet_data.view.amber.option.control.bean;

public class TimeOptionBean extends BaseOptionBean {

    public TimeOptionBean(int id, String name, int parent) {
        super(id);
        this.name = name;
        this.parent = parent;
    }

    private String name;

    @Override
    public String getDisplay() {
        return name;
    }
}
