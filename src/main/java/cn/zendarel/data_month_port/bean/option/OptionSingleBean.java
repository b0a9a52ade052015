/*
 * An option shown by its name. One constructor also stores a string id and another sets the
 * committed selection at creation. idStr is set only by the (int, String, String) constructor and
 * is null otherwise.
 */
package cn.zendarel.data_month_port.bean.option;

public class OptionSingleBean extends BaseOptionBean {
    public String name;
    public String idStr;

    public OptionSingleBean(int id, String idStr, String name) {
        super(id);
        this.name = name;
        this.idStr = idStr;
    }

    public OptionSingleBean(int id, String name) {
        super(id);
        this.name = name;
    }

    public OptionSingleBean(int id, String name, boolean selected) {
        super(id);
        this.name = name;
        setSelected(selected);
    }

    @Override
    public String getDisplay() {
        return name;
    }
}
