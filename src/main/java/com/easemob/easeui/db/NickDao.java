/*
 * Keeps per-group display nicknames, one row for each combination of group id, member user name
 * and current login name. getGroup finds the row. addOrUpdateGroup either rewrites that row's
 * nickname or creates a new row tagged with the current login name. getGroupNick reads the
 * nickname back and returns null when there is no row or the lookup failed, so callers cannot tell
 * those two cases apart.
 */
package com.easemob.easeui.db;

import android.content.Context;

import com.easemob.easeui.model.GroupNick;
import com.easemob.easeui.model.GroupNickBean;
import com.easemob.easeui.utils.IMHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class NickDao {
    private DBHelper helper;
    private Dao<GroupNick, Integer> mNickDao;

    public NickDao(Context context) {
        try {
            helper = DBHelper.getHelper(context);
            mNickDao = helper.getDao(GroupNick.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scoped to the logged-in account as well as the group and member, so two accounts on the same
     * device keep separate nicknames for the same member.
     */
    private GroupNick getGroup(String groupid, String userName) {
        GroupNick groupNick = null;
        try {
            List<GroupNick> groups = mNickDao.queryBuilder().where().eq("groupid", groupid).and()
                    .eq("loginName", IMHelper.getInstance().getCurrentUsernName()).and()
                    .eq("userName", userName).query();
            if (groups != null && groups.size() > 0) {
                groupNick = groups.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return groupNick;
    }

    public void addOrUpdateGroup(String groupId, String userName, String nickName) {
        GroupNick group = getGroup(groupId, userName);
        if (group == null) {
            group = new GroupNick();
            group.setGroupid(groupId);
            group.setLoginName(IMHelper.getInstance().getCurrentUsernName());
        }
        group.setNickName(nickName);
        // Set on both paths. For a fetched row the value is already the same; for a new row this
        // is the only place it is assigned.
        group.setUserName(userName);
        try {
            mNickDao.createOrUpdate(group);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public String getGroupNick(String groupId, String userName) {
        GroupNick group = getGroup(groupId, userName);
        return group == null ? null : group.getNickName();
    }

    /**
     * Each bean's loginName is used as the member user name, not as the owning account, which
     * still comes from IMHelper.
     */
    public void addOrUpdateGroup(String groupId, ArrayList<GroupNickBean> list) {
        for (GroupNickBean bean : list) {
            addOrUpdateGroup(groupId, bean.getLoginName(), bean.getNickName());
        }
    }
}
