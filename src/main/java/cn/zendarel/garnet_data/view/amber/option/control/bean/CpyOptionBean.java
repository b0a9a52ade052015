/*
 * Option entry displaying its name; the three-argument constructor also presets the committed
 * selection, which reaches tempSelected only once init runs.
 */
package cn.zendarel.garnet_data.view.amber.option.control.bean;

public class CpyOptionBean extends BaseOptionBean {

    private String name;

    public CpyOptionBean(int id, String name) {
        super(id);
        this.name = name;
    }
    public CpyOptionBean(int id, String name,boolean selected) {
        super(id);
        this.name = name;
        this.selected=selected;
    }

    @Override
    public String getDisplay() {
        return name;
    }
}
