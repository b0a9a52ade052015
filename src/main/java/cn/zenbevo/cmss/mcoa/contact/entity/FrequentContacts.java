/*
 * Wraps a public list of FrequentContactInfo records, null until assigned.
 */
package cn.zenbevo.cmss.mcoa.contact.entity;

import java.util.ArrayList;

public class FrequentContacts {
    public ArrayList<FrequentContactInfo> contactsList;
}
