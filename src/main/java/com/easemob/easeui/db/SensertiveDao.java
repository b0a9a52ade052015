/*
 * Reads and writes a local list of words through an OrmLite DAO. Content is matched exactly and
 * rows are addressed by integer id. getSensertiveWordIds turns a set of words into row ids that
 * can then be passed to removeWord. SQL errors are printed and swallowed.
 */
package com.easemob.easeui.db;

import android.content.Context;

import com.easemob.easeui.model.SensertiveWord;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SensertiveDao {
    private DBHelper helper;
    private Dao<SensertiveWord, Integer> mSensertiveDao;

    public SensertiveDao(Context context) {
        try {
            helper = DBHelper.getHelper(context);
            mSensertiveDao = helper.getDao(SensertiveWord.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null rather than an empty list when the query fails.
     */
    public List<SensertiveWord> getSensertiveWords(){
        List<SensertiveWord> list = null;
        try {
            list = mSensertiveDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Each word is queried on its own, so a failure on one word skips only that word. Words with
     * no row add nothing, so the list can be shorter than the set. If a word has several rows,
     * only the first id is taken.
     */
    public ArrayList<Integer> getSensertiveWordIds(Set<String> set){
        ArrayList<Integer> ids = new ArrayList<>();
        for(String word : set){
            try {
                List<SensertiveWord> words = mSensertiveDao.queryBuilder().where().eq("content", word).query();
                if(words != null && words.size() > 0){
                    ids.add(words.get(0).getId());
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return ids;
    }

    public void removeWord(int id){
        try {
            mSensertiveDao.deleteById(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void createOrUpdateWord(SensertiveWord word){
        try {
            mSensertiveDao.createOrUpdate(word);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
