/*
 * An option whose display text is the name passed in; OptionControl.createBean rebuilds saved
 * options as this type.
 */
package cn.zendarel.data_month_port.bean.option;

public class CommonBean extends BaseOptionBean {
    public String name;
    public CommonBean(int id, String name) {
        super(id);
        this.name = name;
    }

    @Override
    public String getDisplay() {
        return name;
    }
}
