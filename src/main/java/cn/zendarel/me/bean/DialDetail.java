package cn.zendarel.me.bean;

/** A hotline number the "me" page offers to dial, with its name and note. */
public class DialDetail {
    private final String phoneNumber;
    private final String name;
    private final String remark;

    public DialDetail(String phoneNumber, String name, String remark) {
        this.phoneNumber = phoneNumber;
        this.name = name;
        this.remark = remark;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
