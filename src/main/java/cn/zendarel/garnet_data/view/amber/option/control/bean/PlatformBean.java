/*
 * Option entry that shows the name passed to its constructor; id, parent and selection come from
 * the base class.
 */
package cn.zendarel.garnet_data.view.amber.option.control.bean;

public class PlatformBean extends BaseOptionBean {
    private String name;

    public PlatformBean(int id,String name) {
        super(id);
        this.name=name;
    }

    @Override
    public String getDisplay() {
        return name;
    }
}
