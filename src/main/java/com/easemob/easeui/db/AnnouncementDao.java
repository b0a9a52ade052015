/*
 * Stores one announcement row per group id through an OrmLite DAO taken from the shared DBHelper.
 * Each write is a read followed by a write: the existing row for the group is looked up, its
 * title, content and version are overwritten, and the row is passed to createOrUpdate. SQL errors
 * are printed and swallowed, so callers get null or a silent no-op instead of an exception.
 */
package com.easemob.easeui.db;

import android.content.Context;

import com.easemob.easeui.model.GroupAnnounce;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AnnouncementDao {
    private DBHelper helper;
    private Dao<GroupAnnounce, Integer> mGADao;

    /**
     * If helper setup fails, mGADao stays null, and every later call throws NullPointerException.
     */
    public AnnouncementDao(Context context) {
        try {
            helper = DBHelper.getHelper(context);
            mGADao = helper.getDao(GroupAnnounce.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Filters on groupid only, not on the logged-in user. If several rows match, the first one
     * returned is used.
     */
    public GroupAnnounce getGroup(String groupid) {
        GroupAnnounce groupAnnounce = null;
        try {
            List<GroupAnnounce> groupAnnounces = mGADao.queryBuilder().where().eq("groupid", groupid).query();
            if (groupAnnounces != null && groupAnnounces.size() > 0) {
                groupAnnounce = groupAnnounces.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return groupAnnounce;
    }

    /**
     * Reusing the fetched row keeps whatever id it has, so createOrUpdate updates that row instead
     * of inserting a second one for the group.
     */
    public void addOrUpdateGroup(String groupid, String title, String content, long version) {
        GroupAnnounce group = getGroup(groupid);
        if (group == null) {
            group = new GroupAnnounce();
            group.setGroupId(groupid);
        }
        group.setTitle(title);
        group.setContent(content);
        group.setVersion(version);
        try {
            mGADao.createOrUpdate(group);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies each item's fields instead of saving the item directly, so an item without an id
     * still merges into the stored row for its group.
     */
    public void addOrUpdateGroup(ArrayList<GroupAnnounce> groups) {
        for (GroupAnnounce groupAnnounce : groups) {
            addOrUpdateGroup(groupAnnounce.getGroupId(), groupAnnounce.getTitle(), groupAnnounce.getContent(), groupAnnounce.getVersion());
        }
    }

    public void addOrUpdateGroup(GroupAnnounce group) {
        try {
            mGADao.createOrUpdate(group);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
