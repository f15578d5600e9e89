/*
 * Reads and writes LTSubjectEntity rows through the subject DAO that DatabaseHelper returns for
 * the stored Context, fetching the helper again on every call. Each database error is caught
 * inside the method, logged or printed, and returned as a null list, a null item or a count of 0,
 * so callers see failure only through those values. The two- and three-key queries and update
 * build field-value maps and pass them to query(HashMap). update uses that lookup to overwrite the
 * first matching row, delete further duplicates, or insert when nothing matches.
 */
package com.elvaria.angelassistant.plugins.libtest.db.dao;

import android.content.Context;

import com.elvaria.angelassistant.database.DaoOperatable;
import com.elvaria.angelassistant.database.DatabaseHelper;
import com.elvaria.angelassistant.plugins.libtest.bean.LTSubjectEntity;
import com.elvaria.angelassistant.utils.LogUtil;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public class LTSubjectDao implements DaoOperatable<LTSubjectEntity> {
    /**
     * Passed to DatabaseHelper.getDatabaseHelper on every call, so setContext takes effect for all
     * later operations.
     */
    private Context context = null;

    public LTSubjectDao(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public int insert(LTSubjectEntity entity) {
        // Unlike the other methods, a failed create is printed as a stack trace instead of going
        // to LogUtil, and 0 is returned.
        DatabaseHelper helper = DatabaseHelper.getDatabaseHelper(getContext());
        int ret = 0;
        try {
            ret = helper.getSubjectDaos().create(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    public List<LTSubjectEntity> query(HashMap<String, Object> fieldValues) {
        DatabaseHelper helper = DatabaseHelper.getDatabaseHelper(getContext());
        List<LTSubjectEntity> lsContacts = null;
        try {
            lsContacts = helper.getSubjectDaos().queryForFieldValues(fieldValues);
        } catch (SQLException e) {
            LogUtil.e(e.getMessage());
        }

        return lsContacts;
    }

    @Override
    public List<LTSubjectEntity> query() {
        DatabaseHelper helper = DatabaseHelper.getDatabaseHelper(getContext());
        List<LTSubjectEntity> lsContacts = null;
        try {
            lsContacts = helper.getSubjectDaos().queryForAll();
        } catch (SQLException e) {
            LogUtil.e(e.getMessage());
        }

        return lsContacts;
    }

    @Override
    public LTSubjectEntity query(Integer _id, Class<LTSubjectEntity> ct) {
        DatabaseHelper helper = DatabaseHelper.getDatabaseHelper(getContext());

        LTSubjectEntity item = null;
        try {
            item = helper.getSubjectDaos().queryForId(_id);
        } catch (SQLException e) {
            LogUtil.e(e.getMessage());
        }

        return item;
    }

    /**
     * Returns the first row whose tmId and userId both match. A null tmId returns null without any
     * query, and so does an empty or failed result; a null userId is put into the map as it is.
     */
    public LTSubjectEntity query(Long tmId, Long userId) {
        LTSubjectEntity entity = null;
        if (tmId != null) {
            HashMap<String, Object> fieldValues = new HashMap<String, Object>();
            fieldValues.put("userId", userId);
            fieldValues.put("tmId", tmId);

            List<LTSubjectEntity> lsContacts = query(fieldValues);
            if (lsContacts != null && lsContacts.size() > 0) {
                entity = lsContacts.get(0);
            }
        }

        return entity;
    }

    /**
     * An empty result becomes null, so callers must check for null rather than for an empty list.
     */
    public List<LTSubjectEntity> query(long userId, long treeId) {
        HashMap<String, Object> fieldValues = new HashMap<String, Object>();
        fieldValues.put("userId", userId);
        fieldValues.put("treeId", treeId);

        List<LTSubjectEntity> lsContacts = query(fieldValues);
        if (lsContacts == null || lsContacts.size() <= 0) {
            lsContacts = null;
        }
        return lsContacts;
    }

    /**
     * Follows the same null-for-empty rule as the two-key version, with a third filter on the
     * tmTmid key.
     */
    public List<LTSubjectEntity> query(long userId, long treeId, Long tmTmid) {
        HashMap<String, Object> fieldValues = new HashMap<String, Object>();
        fieldValues.put("userId", userId);
        fieldValues.put("treeId", treeId);
        fieldValues.put("tmTmid", tmTmid);

        List<LTSubjectEntity> lsContacts = query(fieldValues);
        if (lsContacts == null || lsContacts.size() <= 0) {
            lsContacts = null;
        }
        return lsContacts;
    }

    @Override
    public LTSubjectEntity query(Object value, Class<LTSubjectEntity> ct) {
        return null;
    }

    /**
     * subjects must not be null, because size() is read first; an empty list gives 0. Each subject
     * costs one database lookup of its tmId under user 0, which counts records marked done and,
     * separately, records marked error; subjects with no record add nothing.
     */
    public int queryAnsweredNums(List<LTSubjectEntity> subjects, int type) {
        if (subjects.size() > 0) {
            int answeredNum = 0;
            int wrongNums = 0;
            // 练习记录都按用户 0 保存
            Long userId = 0L;
            for (int i = 0; i < subjects.size(); i++) {
                Long TmId = subjects.get(i).getTmId();
                LTSubjectEntity subjectSign = query(TmId, userId);
                if (subjectSign != null && subjectSign.isDone()) {
                    answeredNum = answeredNum + 1;
                }
                if (subjectSign != null && subjectSign.isError()) {
                    wrongNums = wrongNums + 1;
                }
            }
            // type 1 returns the done count and any other type returns done minus error. Example:
            // 5 subjects, 4 done and 1 of those also error, gives 4 for type 1 and 3 otherwise.
            int rightNums = answeredNum - wrongNums;
            if (type == 1) {
                return answeredNum;
            } else {
                return rightNums;
            }

        } else {
            return 0;
        }
    }

    @Override
    public List<LTSubjectEntity> query(String key, Object value) {
        DatabaseHelper helper = DatabaseHelper.getDatabaseHelper(getContext());
        List<LTSubjectEntity> lsContacts = null;
        try {
            lsContacts = helper.getSubjectDaos().queryForEq(key, value);
        } catch (SQLException e) {
            LogUtil.e(e.getMessage());
        }

        return lsContacts;
    }

    @Override
    public int delete(Integer _id) {
        DatabaseHelper helper = DatabaseHelper.getDatabaseHelper(getContext());

        int ret = 0;
        try {
            ret = helper.getSubjectDaos().deleteById(_id);
        } catch (SQLException e) {
            LogUtil.e(e.getMessage());
        }

        return ret;
    }

    @Override
    public int delete() {
        return 0;
    }

    /**
     * Upsert keyed on userId, tmId and treeId; entity must not be null. If the lookup fails, query
     * returns null and the entity is inserted instead.
     */
    @Override
    public int update(LTSubjectEntity entity) {
        DatabaseHelper helper = DatabaseHelper.getDatabaseHelper(getContext());

        int ret = 0;
        try {
            HashMap<String, Object> fieldValues = new HashMap<String, Object>();
            fieldValues.put("userId", entity.getUserId());
            fieldValues.put("tmId", entity.getTmId());
            fieldValues.put("treeId", entity.getTreeId());
            List<LTSubjectEntity> lsContacts = query(fieldValues);
            if (lsContacts != null && lsContacts.size() > 0) {
                LTSubjectEntity contacts = lsContacts.get(0);
                // Copying the first match's _id makes the update below overwrite that stored row
                // instead of using whatever _id the entity already carried.
                entity.set_id(contacts.get_id());

                // Rows from index 1 on share the same key and are deleted, leaving one row for the
                // key once the update runs.
                for (int i = 1; i < lsContacts.size(); i++) {
                    LTSubjectEntity contact = lsContacts.get(i);
                    delete(contact.get_id());
                }

                ret = helper.getSubjectDaos().update(entity);
            } else {
                ret = insert(entity);
            }
        } catch (SQLException e) {
            LogUtil.e(e.getMessage());
        }

        return ret;
    }
}
