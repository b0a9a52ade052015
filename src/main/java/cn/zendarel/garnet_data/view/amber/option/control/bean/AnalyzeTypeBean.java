/*
 * Option entry whose display text is the name passed in; id and selection state live in
 * BaseOptionBean.
 */
package cn.zendarel.garnet_data.view.amber.option.control.bean;

public class AnalyzeTypeBean extends BaseOptionBean {
    private String name;

    public AnalyzeTypeBean(int id, String name) {
        super(id);
        this.name = name;
    }

    @Override
    public String getDisplay() {
        return name;
    }
}
