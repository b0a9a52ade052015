/*
 * Keeps the contact list in a local table and rebuilds EaseUser objects from it, adding an index
 * letter used for grouping. saveContactList replaces the whole table, saveContact merges one
 * contact by username, and deleteContact removes rows by username. getContactList reads every row
 * back into a map keyed by username. SQL errors are printed and swallowed, and only the boolean
 * results report failure.
 */
package com.easemob.easeui.db;

import android.content.Context;
import android.text.TextUtils;

import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.model.Users;
import com.zendarel.impression.utils.HanziToPinyin;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserDao {
    private DBHelper helper;
    private Dao<Users, Integer> mUserDao;

    public UserDao(Context context) {
        try {
            helper = DBHelper.getHelper(context);
            mUserDao = helper.getDao(Users.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The delete and the inserts are separate statements with no transaction, so a failure partway
     * through leaves the table partly filled and the method returns false.
     */
    public boolean saveContactList(List<EaseUser> contactList) {
        try {
            mUserDao.delete(mUserDao.queryForAll());
            for (EaseUser user : contactList) {
                Users entity = new Users();
                entity.setUsername(user.getUsername());
                entity.setNickname(user.getNick());
                entity.setAvatar(user.getAvatar());

                mUserDao.create(entity);
            }

            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * If two rows share a username, the later row read wins, because put overwrites the earlier
     * entry.
     */
    public Map<String, EaseUser> getContactList() {
        Map<String, EaseUser> userList = new HashMap<String, EaseUser>();
        try {
            List<Users> users = mUserDao.queryForAll();
            for (Users user : users) {
                String username = user.getUsername();

                EaseUser easeUser = new EaseUser(username);
                easeUser.setNick(user.getNickname());
                easeUser.setAvatar(user.getAvatar());
                // header
                String headerName = null;
                    // The index letter comes from the nickname when it is non-empty, and from the
                    // username otherwise.
                    if (!TextUtils.isEmpty(user.getNickname())) {
                        headerName = user.getNickname();
                    } else {
                        headerName = user.getUsername();
                    }

                    // A leading digit gives "#". Otherwise the first character's pinyin target is
                    // upper-cased, so a target of "wang" gives "W", and any result outside a to z
                    // falls back to "#". A null or empty name throws here.
                    if (Character.isDigit(headerName.charAt(0))) {
                        easeUser.setInitialLetter("#");
                    } else {
                        easeUser.setInitialLetter(HanziToPinyin.getInstance().get(headerName.substring(0, 1))
                                .get(0).target.substring(0, 1).toUpperCase());
                        char header = easeUser.getInitialLetter().toLowerCase().charAt(0);
                        if (header < 'a' || header > 'z') {
                            easeUser.setInitialLetter("#");
                        }
                    }
                userList.put(username, easeUser);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return userList;
    }

    public boolean saveContact(EaseUser user) {
        boolean success = false;
        try{
            // SelectArg binds the username as a query parameter. Reusing the existing row keeps
            // its id, so createOrUpdate updates it in place instead of adding a duplicate.
            List<Users> existing = mUserDao.queryBuilder().where().eq("username", new SelectArg(user.getUsername())).query();
            Users entity = (existing != null && !existing.isEmpty()) ? existing.get(0) : new Users();
            entity.setUsername(user.getUsername());
            entity.setNickname(user.getNick());
            entity.setAvatar(user.getAvatar());
            mUserDao.createOrUpdate(entity);
            success = true;
        }catch(SQLException e){
            e.printStackTrace();
        }

        return success;
    }

    /**
     * Returns true only when at least one row matched and the delete succeeded. Every row with
     * that username is removed.
     */
    public boolean deleteContact(String username){
        boolean exist = false;
        try {
            List<Users> users = mUserDao.queryBuilder().where().eq("username",username).query();
            if(users != null && users.size() > 0){
                mUserDao.delete(users);
                exist = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return exist;
    }
}
