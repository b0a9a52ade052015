/*
 * Holds one sub-list entry: an int type plus an employee entry and an organization entry, each set
 * on its own, with nothing here checking the type against which entry is filled.
 */
package cn.zenbevo.cmss.mcoa.contact.entity;

public class ContactSubListInfo {
    private int type;
    private ContactEmployeeInfo emp;// 员工条目
     private ContactOrganizationInfo org;// 组织条目

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ContactEmployeeInfo getEmp() {
        return emp;
    }

    public void setEmp(ContactEmployeeInfo emp) {
        this.emp = emp;
    }

    public ContactOrganizationInfo getOrg() {
        return org;
    }
    

    public void setOrg(ContactOrganizationInfo org) {
        this.org = org;
    }

}
