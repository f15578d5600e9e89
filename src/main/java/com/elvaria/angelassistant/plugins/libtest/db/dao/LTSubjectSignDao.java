/*
 * Reads and writes LTSubjectSign rows, which carry done and error marks per subject, through the
 * sign DAO that DatabaseHelper returns for the stored Context. Each method catches SQLException,
 * logs it and returns null or 0. Rows are looked up and updated by subjectId and userId.
 * query(Long, Long) returns the first match, and update overwrites that match and removes
 * duplicates, or inserts. queryAnsweredNums walks a Cursor of subject ids and tallies their marks
 * through the same lookup.
 */
package com.elvaria.angelassistant.plugins.libtest.db.dao;

import android.content.Context;
import android.database.Cursor;

import com.elvaria.angelassistant.database.DaoOperatable;
import com.elvaria.angelassistant.database.DatabaseHelper;
import com.elvaria.angelassistant.plugins.libtest.bean.LTSubjectSign;
import com.elvaria.angelassistant.utils.LogUtil;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public class LTSubjectSignDao implements DaoOperatable<LTSubjectSign> {
    /**
     * Given to DatabaseHelper.getDatabaseHelper on every call.
     */
    private Context context = null;

    public LTSubjectSignDao(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public int insert(LTSubjectSign entity) {
        DatabaseHelper helper = DatabaseHelper.getDatabaseHelper(getContext());

        int ret = 0;
        try {
            ret = helper.getSubjectSignDao().create(entity);
        } catch (SQLException e) {
            LogUtil.e(e.getMessage());
        }

        return ret;
    }

    @Override
    public List<LTSubjectSign> query(HashMap<String, Object> fieldValues) {
        DatabaseHelper helper = DatabaseHelper.getDatabaseHelper(getContext());
        List<LTSubjectSign> lsContacts = null;
        try {
            lsContacts = helper.getSubjectSignDao().queryForFieldValues(fieldValues);
        } catch (SQLException e) {
            LogUtil.e(e.getMessage());

        }

        return lsContacts;
    }

    @Override
    public List<LTSubjectSign> query() {
        DatabaseHelper helper = DatabaseHelper.getDatabaseHelper(getContext());
        List<LTSubjectSign> lsContacts = null;
        try {
            lsContacts = helper.getSubjectSignDao().queryForAll();
        } catch (SQLException e) {
            LogUtil.e(e.getMessage());
        }

        return lsContacts;
    }

    @Override
    public List<LTSubjectSign> query(String key, Object value) {
        DatabaseHelper helper = DatabaseHelper.getDatabaseHelper(getContext());
        List<LTSubjectSign> lsContacts = null;
        try {
            lsContacts = helper.getSubjectSignDao().queryForEq(key, value);
        } catch (SQLException e) {
            LogUtil.e(e.getMessage());
        }

        return lsContacts;
    }

    /**
     * Returns the first row matching subjectId and userId. A null subjectId returns null with no
     * query, and an empty or failed query also gives null.
     */
    public LTSubjectSign query(Long subjectId, Long userId) {
        LTSubjectSign entity = null;
        if (subjectId != null) {
            HashMap<String, Object> fieldValues = new HashMap<String, Object>();
            fieldValues.put("userId", userId);
            fieldValues.put("subjectId", subjectId);

            List<LTSubjectSign> lsContacts = query(fieldValues);
            if (lsContacts != null && lsContacts.size() > 0) {
                entity = lsContacts.get(0);
            }
        }

        return entity;
    }

    /**
     * The cursor is consumed and closed here, even when an exception escapes, so callers must not
     * use it afterwards; a null cursor returns 0. type 1 returns the count of done marks, and any
     * other type returns done minus error marks.
     */
    public int queryAnsweredNums(Cursor cursor, int type) {
        if (cursor != null) {
            int answeredNum = 0;
            int wrongNums = 0;
            int totalCount = cursor.getCount();
            try {
            // The cursor starts before its first row, so moveToNext is called once per iteration,
            // bounded by getCount. Each row must carry a TM_ID column whose text parses as a long.
            // A non-numeric or null value makes Long.parseLong throw, and the exception leaves the
            // method after the finally block closes the cursor.
            for (int i = 0; i < totalCount; i++) {
                cursor.moveToNext();
                Long subjectId = Long.parseLong(cursor.getString(cursor.getColumnIndex("TM_ID")));
                // Marks are looked up under user 0, and a subject with no stored mark is skipped.
                // Example: 3 rows whose marks are done, done plus error, and none give 2 for type
                // 1 and 1 otherwise.
                Long userId = 0L;
                LTSubjectSign subjectSign = query(subjectId, userId);
                if (subjectSign == null) {
                    continue;
                }
                if (subjectSign.isDone()) {
                    answeredNum = answeredNum + 1;
                }
                if (subjectSign.isError()) {
                    wrongNums = wrongNums + 1;
                }
            }
            } finally {
                cursor.close();
            }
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

    /**
     * Loads every row and deletes each one through delete(Integer). A failure on one row is logged
     * there, and the loop continues.
     */
    @Override
    public int delete() {
        DatabaseHelper helper = DatabaseHelper.getDatabaseHelper(getContext());
        int ret = 0;
        try {
            List<LTSubjectSign> lsContacts = helper.getSubjectSignDao().queryForAll();
            if (lsContacts != null && lsContacts.size() > 0) {

                for (LTSubjectSign contacts : lsContacts) {
                    int _id = contacts.get_id();
                    delete(_id);
                }
            }
        } catch (SQLException e) {
            LogUtil.e(e.getMessage());
        }

        return ret;
    }

    /**
     * entity must not be null. The first row matching userId and subjectId lends its _id, so
     * update overwrites that row instead of using the entity's own _id. Rows from index 1 on are
     * deleted as duplicates. With no match, or a failed lookup that returned null, the entity is
     * inserted.
     */
    @Override
    public int update(LTSubjectSign entity) {
        DatabaseHelper helper = DatabaseHelper.getDatabaseHelper(getContext());

        int ret = 0;
        try {
            HashMap<String, Object> fieldValues = new HashMap<String, Object>();
            fieldValues.put("userId", entity.getUserId());
            fieldValues.put("subjectId", entity.getSubjectId());
            List<LTSubjectSign> lsContacts = query(fieldValues);
            if (lsContacts != null && lsContacts.size() > 0) {
                LTSubjectSign contacts = lsContacts.get(0);
                entity.set_id(contacts.get_id());

                for (int i = 1; i < lsContacts.size(); i++) {
                    LTSubjectSign contact = lsContacts.get(i);
                    delete(contact.get_id());
                }

                ret = helper.getSubjectSignDao().update(entity);
            } else {
                ret = insert(entity);
            }
        } catch (SQLException e) {
            LogUtil.e(e.getMessage());
        }

        return ret;
    }

    @Override
    public LTSubjectSign query(Integer _id, Class<LTSubjectSign> ct) {
        DatabaseHelper helper = DatabaseHelper.getDatabaseHelper(getContext());
        LTSubjectSign item = null;
        try {
            item = helper.getSubjectSignDao().queryForId(_id);
        } catch (SQLException e) {
            LogUtil.e(e.getMessage());
        }

        return item;
    }

    @Override
    public LTSubjectSign query(Object value, Class<LTSubjectSign> ct) {
        return null;
    }

    @Override
    public int delete(Integer _id) {
        DatabaseHelper helper = DatabaseHelper.getDatabaseHelper(getContext());

        int ret = 0;
        try {
            ret = helper.getSubjectSignDao().deleteById(_id);
        } catch (SQLException e) {
            LogUtil.e(e.getMessage());
        }

        return ret;
    }

}
