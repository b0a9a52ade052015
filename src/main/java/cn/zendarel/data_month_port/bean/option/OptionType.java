/*
 * Pairs a type number with its name, as input to OptionControl.initTypes.
 */
package cn.zendarel.data_month_port.bean.option;

public class OptionType {
    public String name;
    public int type;

    public OptionType(int type, String name) {
        this.type = type;
        this.name = name;
    }
}
