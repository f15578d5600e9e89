/*
 * Stores and reads LiteContacts rows through helper.getContactDao(), tying them to the account in
 * Constants.userentity through a userId column. Each override first calls the matching
 * BaseOrmliteDao method and goes on only when it returns 0 or non-null; otherwise it returns -1 or
 * null. Lookups go through query(HashMap), which adds the userId filter, so query(), the contactid
 * lookups, queryByName and queryByDepName see only the current user's contacts. update acts as an
 * upsert on contactid, and delete() removes rows one at a time through delete(Integer).
 */
package com.elvaria.ecchat.database.dao;

import android.content.Context;
import android.text.TextUtils;

import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.database.BaseOrmliteDao;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.ecchat.bean.LiteContacts;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 联系人操作类
 * 
 */
public class ContactDao extends BaseOrmliteDao<LiteContacts> {

    public ContactDao(Context ctx) {
        super(ctx);
    }

    @Override
    public int insert(LiteContacts entity) {
        // Returns -1 when the base check fails or create throws; otherwise it returns create's
        // result, which ORMLite gives as the number of rows created.
        int state = -1;
        if (super.insert(entity) == 0) {
            try {
                // Overwrites userId on the caller's entity before saving; a null
                // Constants.userentity throws here and is not caught, because only SQLException is
                // handled.
                entity.setUserId(Constants.userentity.getVoipAccount());
                state = helper.getContactDao().create(entity);
            } catch (SQLException e) {
                LogUtil.e(e.getMessage());
            }
        }

        return state;
    }

    @Override
    public List<LiteContacts> query(HashMap<String, Object> fieldValues) {
        List<LiteContacts> list = null;
        if (super.query(fieldValues) != null) {
            try {
                // Modifies the caller's map in place, so any userId the caller passed is replaced
                // and the key stays in the map after the call.
                fieldValues.put("userId",
                        Constants.userentity.getVoipAccount());
                list = helper.getContactDao().queryForFieldValues(fieldValues);
            } catch (SQLException e) {
                LogUtil.e(e.getMessage());
            }
        }
        return list;
    }

    /**
     * 根据联系人名字搜索获得联系人列表
     */
    public List<LiteContacts> queryByName(String searchName) {
        List<LiteContacts> lTemps = null;
        // Returns null for an empty searchName or when the user has no contacts; otherwise returns
        // a list, which may be empty.
        if (!TextUtils.isEmpty(searchName)) {
            List<LiteContacts> lsContacts = this.query();
            if (lsContacts != null && lsContacts.size() > 0) {
                lTemps = new ArrayList<LiteContacts>();
                for (LiteContacts con : lsContacts) {
                    if (con != null) {
                        String name = con.getUsableName();
                        // Case-sensitive substring match on getUsableName: searchName "an" matches
                        // "Zhang" but not "ZHANG".
                        if (!TextUtils.isEmpty(name)
                                && name.contains(searchName)) {
                            lTemps.add(con);
                        }
                    }
                }
            }
        }
        return lTemps;
    }

    @Override
    public List<LiteContacts> query() {
        List<LiteContacts> list = null;

        if (super.query() != null) {
            try {
                // An empty map leaves only the userId filter, so every contact of the current user
                // is returned; the catch of any Exception turns a null Constants.userentity into a
                // logged error and a null result.
                HashMap<String, Object> fieldValues = new HashMap<String, Object>();
                list = this.query(fieldValues);
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }
        }
        return list;
    }

    @Override
    public LiteContacts query(Object condition, Class<LiteContacts> cls) {
        LiteContacts contact = null;
        if (super.query(condition, cls) != null) {
            HashMap<String, Object> fieldValues = new HashMap<String, Object>();
            // Matches condition against contactid; when several rows match, the first one returned
            // wins.
            fieldValues.put("contactid", condition);
            List<LiteContacts> lsTemps = this.query(fieldValues);
            if (lsTemps != null && lsTemps.size() > 0) {
                contact = lsTemps.get(0);
            }
        }
        return contact;
    }

    @Override
    public List<LiteContacts> query(String field, Object value) {
        List<LiteContacts> list = null;
        // Unlike query(HashMap), this passes field and value straight to queryForEq, so rows with
        // other userIds are included.
        if (super.query(field, value) != null) {
            try {
                list = helper.getContactDao().queryForEq(field, value);
            } catch (SQLException e) {
                LogUtil.e(e.getMessage());
            }
        }
        return list;
    }

    @Override
    public LiteContacts query(Integer _id, Class<LiteContacts> cls) {
        LiteContacts entity = null;
        if (super.query(_id, cls) != null) {
            try {
                // Primary-key lookup on _id without the userId filter.
                entity = helper.getContactDao().queryForId(_id);
            } catch (SQLException e) {
                LogUtil.e(e.getMessage());
            }
        }
        return entity;
    }

    @Override
    public int delete(Integer _id) {
        int state = -1;
        if (super.delete(_id) == 0) {
            try {
                state = helper.getContactDao().deleteById(_id);
            } catch (SQLException e) {
                LogUtil.e(e.getMessage());
            }
        }
        return state;
    }

    @Override
    public int update(LiteContacts entity) {
        int state = -1;
        if (super.update(entity) == 0) {
            try {
                // Upsert keyed on contactid for the current user: the first match lends its _id so
                // ORMLite's update overwrites that row, and later duplicates are deleted so one
                // row per contactid remains. Example: matches returned as _id 4 then 9 for
                // contactid "c1" leave entity saved as row 4 and row 9 removed.
                entity.setUserId(Constants.userentity.getVoipAccount());
                HashMap<String, Object> fieldValues = new HashMap<String, Object>();
                fieldValues.put("contactid", entity.getContactid());
                List<LiteContacts> lsTemps = this.query(fieldValues);
                if (lsTemps != null && lsTemps.size() > 0) {
                    LiteContacts entityTemp = lsTemps.get(0);
                    if (entityTemp != null) {
                        entity.set_id(entityTemp.get_id());
                        for (int i = 1; i < lsTemps.size(); i++) {
                            this.delete(lsTemps.get(i).get_id());
                        }
                        state = helper.getContactDao().update(entity);
                    } else {
                        state = this.insert(entity);
                    }

                } else {
                    // When nothing matches, the call falls through to insert, and insert's status
                    // is returned.
                    state = this.insert(entity);
                }
            } catch (SQLException e) {
                LogUtil.e(e.getMessage());
            }
        }
        return state;
    }

    @Override
    public int delete() {
        int state = -1;
        if (super.delete() == 0) {
            List<LiteContacts> lsTemps = this.query();
            if (lsTemps != null && lsTemps.size() > 0) {
                for (LiteContacts entity : lsTemps) {
                    // Each deletion's status is ignored, and 0 is returned even when nothing was
                    // found or some deletes fail.
                    this.delete(entity.get_id());
                }
            }
            state = 0;
        }
        return state;
    }

    /**
     * 根据科室Id、名称查询联系人
     */
    public List<LiteContacts> queryByDepName(String name, String depId) {
        List<LiteContacts> lTemps = null;
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(depId)) {
            HashMap<String, Object> fieldValues = new HashMap<String, Object>();
            fieldValues.put("hospitalDepartmentName", name);
            fieldValues.put("hospitalDepartmentId", depId);
            // Limits results to rows whose remark equals "mycontact", on top of the two department
            // filters and userId.
            fieldValues.put("remark", "mycontact");
            lTemps = this.query(fieldValues);
        }
        return lTemps;
    }

    public LiteContacts query(String contactId) {
        LiteContacts contact = null;
        // Same lookup as query(Object, Class), but it skips the base-class check and returns null
        // for an empty contactId.
        if (!TextUtils.isEmpty(contactId)) {
            HashMap<String, Object> fieldValues = new HashMap<String, Object>();
            fieldValues.put("contactid", contactId);
            List<LiteContacts> lsTemps = this.query(fieldValues);
            if (lsTemps != null && lsTemps.size() > 0) {
                contact = lsTemps.get(0);
            }
        }
        return contact;
    }

}
