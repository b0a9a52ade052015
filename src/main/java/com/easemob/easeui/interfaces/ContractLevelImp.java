/*
 * Contract for a host that drives one level of a contact tree. It lets that level open a
 * sub-department by id and dept, read and change the multi-select state and the selected user
 * list, and report a tap on a single user.
 */
package com.easemob.easeui.interfaces;

import com.easemob.easeui.model.CustomContactsUser;

import java.util.ArrayList;

public interface ContractLevelImp {
    void enterSub(int id,int dept);
    boolean inMultiSelect();
    boolean isUserSelected(int id);
    int getSelectedSize();
    ArrayList<CustomContactsUser> getSelectedMembers();
    void addMembers(ArrayList<CustomContactsUser> users);
    void removeMembers(ArrayList<CustomContactsUser> users);
    void updateSelectedMember(CustomContactsUser user, boolean isSelected);
    void userItemClicked(CustomContactsUser user);
}
