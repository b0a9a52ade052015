package cn.zendarel.garnet_data.bean.opera;

import com.zendarel.impression.view.option.OptionItem;

/** One title of a server or device detail option list; its name is what the option shows. */
public class ServerDetailTitleBean extends OptionItem {
    private String name;

    public ServerDetailTitleBean(int id, String name) {
        super(id);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getDisplay() {
        return name;
    }
}
