/*
 * Holds one list of integer user levels; the getter returns the stored list itself, not a copy.
 */
package cn.zenbevo.cmss.mcoa.contact.entity;

import java.util.ArrayList;

public class LeaderInfoViewCondition {
    private ArrayList<Integer> userLevel;

    public ArrayList<Integer> getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(ArrayList<Integer> userLevel) {
        this.userLevel = userLevel;
    }
}
