/*
 * Address-book container: a flat list of departments, each with its own user list, plus a last
 * update time. Departments form a tree only through parentId, so children are found by filtering
 * the flat list. Every lookup scans linearly and returns the first hit. A user listed under two
 * departments is therefore found under whichever department comes first.
 */
package com.easemob.easeui.model;

import android.text.TextUtils;

import java.util.ArrayList;

public class CustomContactsBody {
    ArrayList<CustomContactsDepart> addressbook = new ArrayList<>();

    public ArrayList<CustomContactsDepart> getAddressbook() {
        return addressbook;
    }

    public void setAddressbook(ArrayList<CustomContactsDepart> addressbook) {
        this.addressbook = addressbook;
    }

    long lastUpdateTime;

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * Returns null when the address book is empty. Returns an empty list when departments exist
     * but none has this parentId, so callers must handle both.
     */
    public ArrayList<CustomContactsDepart> getDepartByParentId(int parentId){
        ArrayList<CustomContactsDepart> list = null;
        if(addressbook.size() != 0){
             list = new ArrayList<>();
            for(CustomContactsDepart depart : addressbook){
                if(depart.getParentId() == parentId){
                    list.add(depart);
                }
            }

        }
        return list;
    }

    /**
     * 根据部门Id拿到实例
     */
    public CustomContactsDepart getDepartById(int id){
        // A linear scan. The first department with a matching id wins, and null means there is no
        // such id.
        for(CustomContactsDepart depart : addressbook){
            if(depart.getId() == id){
                return depart;
            }
        }
        return null;
    }

    /**
     * 根据名字拿到部门
     */
    public CustomContactsDepart getDepartByName(String orgName){
        for(CustomContactsDepart depart : addressbook){
            // orgName must be non-null, since equals is called on it. Departments with an empty or
            // null name are skipped and never match.
            if(!TextUtils.isEmpty(depart.getOrgName()) && orgName.equals(depart.getOrgName())){
                return depart;
            }
        }
        return null;
    }

    /**
     * There are three outcomes: null for an empty address book, whatever getUserList returns for
     * the first department with this id (which may itself be null), and a new empty list when no
     * id matches.
     */
    public ArrayList<CustomContactsUser> getUsersByDepartId(int departId){
        if(addressbook.size() == 0){
            return null;
        }else{
            ArrayList<CustomContactsUser> list = new ArrayList<>();
            for(CustomContactsDepart depart : addressbook){
                if(depart.getId() == departId){
                    return depart.getUserList();
                }
            }
            return list;
        }
    }
    public CustomContactsUser getUserById(int id){
        for(CustomContactsDepart depart : addressbook){
            // Skipping null or empty user lists keeps the inner loop from iterating a null list.
            if(depart.getUserList() == null || depart.getUserList().size() == 0){
                continue;
            }
            for(CustomContactsUser user : depart.getUserList()){
                if(user.getId() == id){
                    return user;
                }
            }
        }
        return null;
    }

    public CustomContactsUser getUserByName(String userName){
        for(CustomContactsDepart depart : addressbook){
            if(depart.getUserList() == null || depart.getUserList().size() == 0){
                continue;
            }
            for(CustomContactsUser user : depart.getUserList()){
                // A case-insensitive substring match, not an equality test. The value "an" returns
                // the first user whose name contains "an" in any case, such as "Anna" before
                // "Daniel" if Anna is seen first. Each user's name and userName must be non-null.
                if(user.getName().toLowerCase().contains(userName.toLowerCase())){
                    return user;
                }
            }
        }
        return null;
    }

    /**
     * Unlike getUserByName, this is case-sensitive and collects every match. It never returns
     * null, and a user listed in two departments is added twice.
     */
    public ArrayList<CustomContactsUser> queryUserByName(String value){
        ArrayList<CustomContactsUser> users = new ArrayList<>();
        for(CustomContactsDepart depart : addressbook){
            if(depart.getUserList() == null || depart.getUserList().size() == 0){
                continue;
            }
            for(CustomContactsUser user : depart.getUserList()){
                if(user.getName().contains(value)){
                    users.add(user);
                }
            }
        }
        return users;
    }
}
