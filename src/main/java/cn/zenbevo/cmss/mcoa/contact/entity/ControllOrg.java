/*
 * Holds two public integer lists with no accessors; both start null.
 */
package cn.zenbevo.cmss.mcoa.contact.entity;

import java.util.ArrayList;

public class ControllOrg {
    public ArrayList<Integer> controllOrgViewCondition;
    public ArrayList<Integer> inControllOrg;
}
