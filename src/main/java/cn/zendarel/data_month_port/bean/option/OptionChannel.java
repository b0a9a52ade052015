/*
 * A plain holder that pairs a channel's numeric type with its name, as input to
 * OptionControl.initChannels.
 */
package cn.zendarel.data_month_port.bean.option;

public class OptionChannel {
    public String name;
    public int type;

    public OptionChannel(int type, String name) {
        this.type = type;
        this.name = name;
    }
}
