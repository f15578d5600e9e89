/*
 * Reads and writes LTSubjectPackage rows through the package DAO that DatabaseHelper returns for
 * the stored Context, fetching the helper again on each call. Every SQLException is caught and
 * logged, and the method then returns null or 0. The bulk delete and update both reuse the
 * single-row delete(Integer), and update reuses query(HashMap) to find the row it should
 * overwrite.
 */
package com.elvaria.angelassistant.plugins.libtest.db.dao;

import android.content.Context;

import com.elvaria.angelassistant.database.DaoOperatable;
import com.elvaria.angelassistant.database.DatabaseHelper;
import com.elvaria.angelassistant.plugins.libtest.bean.LTSubjectPackage;
import com.elvaria.angelassistant.utils.LogUtil;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public class LTSubjectPackageDao implements DaoOperatable<LTSubjectPackage> {
    /**
     * Passed to DatabaseHelper.getDatabaseHelper on every call, so setContext takes effect for all
     * later operations.
     */
    private Context context = null;

    public LTSubjectPackageDao(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public int insert(LTSubjectPackage entity) {
        DatabaseHelper helper = DatabaseHelper.getDatabaseHelper(getContext());
        int ret = 0;
        try {
            ret = helper.getPackageDao().create(entity);

        } catch (SQLException e) {
            LogUtil.e(e.getMessage());
        }

        return ret;
    }

    @Override
    public List<LTSubjectPackage> query(HashMap<String, Object> fieldValues) {
        DatabaseHelper helper = DatabaseHelper.getDatabaseHelper(getContext());
        List<LTSubjectPackage> lsContacts = null;
        try {
            lsContacts = helper.getPackageDao().queryForFieldValues(fieldValues);
        } catch (SQLException e) {
            LogUtil.e(e.getMessage());

        }

        return lsContacts;
    }

    @Override
    public List<LTSubjectPackage> query() {
        DatabaseHelper helper = DatabaseHelper.getDatabaseHelper(getContext());
        List<LTSubjectPackage> lsContacts = null;
        try {
            lsContacts = helper.getPackageDao().queryForAll();
        } catch (SQLException e) {
            LogUtil.e(e.getMessage());
        }

        return lsContacts;
    }

    @Override
    public List<LTSubjectPackage> query(String key, Object value) {
        DatabaseHelper helper = DatabaseHelper.getDatabaseHelper(getContext());
        List<LTSubjectPackage> lsContacts = null;
        try {
            lsContacts = helper.getPackageDao().queryForEq(key, value);
        } catch (SQLException e) {
            LogUtil.e(e.getMessage());
        }

        return lsContacts;
    }

    /**
     * Removes rows one at a time: loads all rows, then calls delete(Integer) with each row's _id.
     * A failure on one row is logged inside delete(Integer), and the loop goes on to the next row.
     */
    @Override
    public int delete() {
        DatabaseHelper helper = DatabaseHelper.getDatabaseHelper(getContext());
        int ret = 0;
        try {
            List<LTSubjectPackage> lsContacts = helper.getPackageDao().queryForAll();
            if (lsContacts != null && lsContacts.size() > 0) {

                for (LTSubjectPackage contacts : lsContacts) {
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
     * Upsert keyed on the entity's id field and userId, not on _id, which delete and queryForId
     * use. A null entity returns -1 without touching the database.
     */
    @Override
    public int update(LTSubjectPackage entity) {
        if (entity == null) {
            return -1;
        }
        DatabaseHelper helper = DatabaseHelper.getDatabaseHelper(getContext());
        int ret = 0;
        try {
            HashMap<String, Object> fieldValues = new HashMap<String, Object>();
            fieldValues.put("id", entity.getId());
            fieldValues.put("userId", entity.getUserId());
            List<LTSubjectPackage> lsContacts = query(fieldValues);
            if (lsContacts != null && lsContacts.size() > 0) {
                LTSubjectPackage contacts = lsContacts.get(0);
                // Taking the first match's _id lets update overwrite that stored row. Further
                // matches, from index 1 on, are deleted so that one row remains for the key.
                entity.set_id(contacts.get_id());

                for (int i = 1; i < lsContacts.size(); i++) {
                    LTSubjectPackage contact = lsContacts.get(i);
                    delete(contact.get_id());
                }
                ret = helper.getPackageDao().update(entity);
            } else {
                // No match, or a failed lookup that returned null, falls through to insert.
                ret = insert(entity);
            }
        } catch (SQLException e) {
            LogUtil.e(e.getMessage());
        }

        return ret;
    }

    @Override
    public LTSubjectPackage query(Integer _id, Class<LTSubjectPackage> ct) {
        DatabaseHelper helper = DatabaseHelper.getDatabaseHelper(getContext());
        LTSubjectPackage item = null;
        try {
            item = helper.getPackageDao().queryForId(_id);
        } catch (SQLException e) {
            LogUtil.e(e.getMessage());
        }

        return item;
    }

    @Override
    public LTSubjectPackage query(Object value, Class<LTSubjectPackage> ct) {
        return null;
    }

    /**
     * Returns the DAO's delete count for the _id, or 0 when the delete throws.
     */
    @Override
    public int delete(Integer _id) {
        DatabaseHelper helper = DatabaseHelper.getDatabaseHelper(getContext());

        int ret = 0;
        try {
            ret = helper.getPackageDao().deleteById(_id);
        } catch (SQLException e) {
            LogUtil.e(e.getMessage());
        }

        return ret;
    }

}
