/*
 * Contract for a member-picker host. The host owns the selected user list and answers existence
 * and selection queries by id. It exposes a maximum size and a flag for whether a new group is
 * being made. It also takes updates for the title, select-all and sub-department navigation.
 */
package com.easemob.easeui.interfaces;

import com.easemob.easeui.model.CustomContactsUser;

import java.util.ArrayList;

public interface PickActionContainer {
    boolean isUserExists(int id);
    boolean isUserSelected(int id);
    void enterSub(int id,int dept);
    void updateTitle(String name,boolean add);
    ArrayList<CustomContactsUser> getSelectedMembers();
    int getSelectedSize();
    void updateSelectedMember(CustomContactsUser user, boolean isSelected);
    void addMembers(ArrayList<CustomContactsUser> users);
    void removeMembers(ArrayList<CustomContactsUser> users);
    void updateSelectAll(boolean selected);
    int getMaxSize();
    boolean isGroupNew();
}
