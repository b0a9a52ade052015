package cn.zenbevo.cmss.mcoa.contact.entity;

public class ContactOrganizationInfo {

    private int id;
    private int parentId;
    private int delFlag;
    private int orgOrder;
    private String orgName;
    private String orgCode;
    private int orgType;
    private int showFlag;
    private boolean hasEmployee;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public int getOrgOrder() {
        return orgOrder;
    }

    public void setOrgOrder(int orgOrder) {
        this.orgOrder = orgOrder;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public int getOrgType() {
        return orgType;
    }

    public void setOrgType(int orgType) {
        this.orgType = orgType;
    }

    public int getShowFlag() {
        return showFlag;
    }

    public void setShowFlag(int showFlag) {
        this.showFlag = showFlag;
    }

    public boolean isHasEmployee() {
        return hasEmployee;
    }

    public void setHasEmployee(boolean hasEmployee) {
        this.hasEmployee = hasEmployee;
    }

}
