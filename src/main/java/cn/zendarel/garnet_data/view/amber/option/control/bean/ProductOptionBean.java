/*
 * Option entry built with a name and a preset committed selection; getDisplay returns the public
 * name field.
 */
package cn.zendarel.garnet_data.view.amber.option.control.bean;

public class ProductOptionBean extends BaseOptionBean {
    public String name;

    public ProductOptionBean(int id,String name,boolean selected) {
        super(id);
        this.name=name;
        this.selected=selected;
    }
    @Override
    public String getDisplay() {
        return name;
    }
}
