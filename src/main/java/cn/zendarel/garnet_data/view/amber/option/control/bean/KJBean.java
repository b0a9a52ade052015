/*
 * Option entry whose display text is the name given at construction, with no other state of its
 * own.
 */
package cn.zendarel.garnet_data.view.amber.option.control.bean;

public class KJBean extends BaseOptionBean {
    private String name;

    public KJBean(int id, String name) {
        super(id);
        this.name = name;
    }

    @Override
    public String getDisplay() {
        return name;
    }
}
