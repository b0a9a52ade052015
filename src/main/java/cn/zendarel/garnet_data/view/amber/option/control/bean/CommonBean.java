/*
 * Option entry with a public name field that getDisplay returns, so changing name changes the
 * shown text.
 */
package cn.zendarel.garnet_data.view.amber.option.control.bean;

public class CommonBean extends BaseOptionBean {
    public String name;

    public CommonBean(int id,String name) {
        super(id);
        this.name=name;
    }

    @Override
    public String getDisplay() {
        return name;
    }
}
