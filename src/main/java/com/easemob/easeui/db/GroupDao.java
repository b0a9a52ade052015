/*
 * Stores per-group settings for the logged-in account: the notify, vibrate, sound and
 * pinned-to-top flags. Rows are keyed by group id plus the current login name, which IMHelper
 * supplies at the time of each call. Each mutator fetches the row through getGroup, creates one
 * with defaults if none exists, changes only its own flags and saves with createOrUpdate, so calls
 * that set different flags build up on the same row. Results depend on which user is current when
 * a method runs. SQL errors are printed and swallowed.
 */
package com.easemob.easeui.db;

import android.content.Context;

import com.easemob.easeui.model.CustomGroup;
import com.easemob.easeui.utils.IMHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.List;

public class GroupDao {
    private DBHelper helper;
    private Dao<CustomGroup, Integer> mGroupDao;

    public GroupDao(Context context) {
        try {
            helper = DBHelper.getHelper(context);
            mGroupDao = helper.getDao(CustomGroup.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new row starts not on top, with vibrate and sound on. An existing row keeps its vibrate,
     * sound and top flags, and only its notify flag changes.
     */
    public void addOrUpdateGroup(String groupid, boolean receiveMsg) {
        CustomGroup group = getGroup(groupid);
        if (group == null) {
            group = new CustomGroup();
            group.setGroupid(groupid);
            group.setLoginName(IMHelper.getInstance().getCurrentUsernName());
            group.setInTop(false);
            group.setAllowViberat(true);
            group.setAllowSound(true);
        }
        group.setAllowNotify(receiveMsg);
        try {
            mGroupDao.createOrUpdate(group);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * A new row starts not on top. All three alert flags are overwritten whether or not the row
     * already existed.
     */
    public void addOrUpdateGroup(String groupid, boolean isReceiveMsg, boolean isVibrate, boolean isSound) {
        CustomGroup group = getGroup(groupid);
        if (group == null) {
            group = new CustomGroup();
            group.setGroupid(groupid);
            group.setLoginName(IMHelper.getInstance().getCurrentUsernName());
            group.setInTop(false);
        }
        group.setAllowNotify(isReceiveMsg);
        group.setAllowViberat(isVibrate);
        group.setAllowSound(isSound);
        try {
            mGroupDao.createOrUpdate(group);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * A new row gets all three alert flags turned on. The top flag is the only value written to an
     * existing row.
     */
    public void updateTopGroup(String groupid, boolean isTop) {
        CustomGroup group = getGroup(groupid);
        if (group == null) {
            group = new CustomGroup();
            group.setGroupid(groupid);
            group.setLoginName(IMHelper.getInstance().getCurrentUsernName());
            group.setAllowNotify(true);
            group.setAllowViberat(true);
            group.setAllowSound(true);
        }
        group.setInTop(isTop);
        try {
            mGroupDao.createOrUpdate(group);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The delete reruns the hasGroup filter to fetch rows, so every matching row for this user is
     * removed, not just the first.
     */
    public void removeGroup(String groupid) {
        if (hasGroup(groupid)) {
            try {
                mGroupDao.delete(mGroupDao.queryBuilder().where()
                        .eq("loginName", IMHelper.getInstance().getCurrentUsernName())
                        .and().eq("groupid", groupid).query());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean hasGroup(String groupid) {
        boolean exists = false;
        try {
            List<CustomGroup> groups = mGroupDao.queryBuilder().where().eq("groupid", groupid)
                    .and().eq("loginName", IMHelper.getInstance().getCurrentUsernName()).query();
            if (groups != null && groups.size() > 0) {
                exists = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return exists;
    }

    /**
     * If several rows match the same user and group, only the first one returned is used, so every
     * mutator updates that row alone.
     */
    public CustomGroup getGroup(String groupid) {
        CustomGroup group = null;
        try {
            List<CustomGroup> groups = mGroupDao.queryBuilder().where().eq("groupid", groupid)
                    .and().eq("loginName", IMHelper.getInstance().getCurrentUsernName()).query();
            if (groups != null && groups.size() > 0) {
                group = groups.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return group;
    }

    public void addOrUpdateGroup(CustomGroup group) {
        try {
            mGroupDao.createOrUpdate(group);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes rows for every login name, unlike the other methods, which are limited to the
     * current user.
     */
    public void clearAll() {
        try {
            mGroupDao.delete(mGroupDao.queryForAll());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // relogin reset tops
    public void resetGroupTops() {
        try {
            // A single UPDATE statement clears the top flag on all of the current user's rows
            // without loading them. Other accounts' rows keep their flags.
            UpdateBuilder<CustomGroup, Integer> updateBuilder = mGroupDao.updateBuilder();
            updateBuilder.updateColumnValue("inTop", false).where().eq("loginName", IMHelper.getInstance().getCurrentUsernName());
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
