/*
 * Holds one frequent-contact record: a contact id, a star mark, a weight and a delete flag, as a
 * plain bean with no checks on any value.
 */
package cn.zenbevo.cmss.mcoa.contact.entity;

public class FrequentContactInfo {
    private int contactsId;
    private boolean markStar;// 星标
    private int weight;// 权重
    private int delFlag;

    public int getContactsId() {
        return contactsId;
    }

    public void setContactsId(int contactsId) {
        this.contactsId = contactsId;
    }

    /**
     * Uses the get prefix for the boolean, whereas ContactEmployeeInfo exposes its markStar
     * through isMarkStar.
     */
    public boolean getMarkStar() {
        return markStar;
    }

    public void setMarkStar(boolean markStar) {
        this.markStar = markStar;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

}
