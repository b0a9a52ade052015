package cn.zenbevo.cmss.mcoa.contact.entity;

public class ContactHomeListInfo {

    private int type;
    private String name;
    private int orgId;
    private java.util.ArrayList<ContactEmployeeInfo> frequentContactList;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public java.util.ArrayList<ContactEmployeeInfo> getFrequentContactList() {
        return frequentContactList;
    }

    public void setFrequentContactList(java.util.ArrayList<ContactEmployeeInfo> frequentContactList) {
        this.frequentContactList = frequentContactList;
    }

}
