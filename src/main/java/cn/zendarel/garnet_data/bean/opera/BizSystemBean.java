/*
 * An option entry for a business system whose string code is also turned into the integer id that
 * OptionItem needs.
 */
package cn.zendarel.garnet_data.bean.opera;

import com.zendarel.impression.view.option.OptionItem;

public class BizSystemBean extends OptionItem {
    protected String bizCode;
    protected String bizSystem;

    public BizSystemBean(String ID, String name) {
        // Integer.valueOf throws NumberFormatException for a null or non-numeric code; "007" gives
        // id 7 while bizCode keeps "007".
        super(Integer.valueOf(ID));
        this.bizCode = ID;
        this.bizSystem = name;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public String getSystemName() {
        return bizSystem;
    }

    public void setSystemName(String name) {
        this.bizSystem = name;
    }

    @Override
    public String getDisplay() {
        return bizSystem;
    }

}
