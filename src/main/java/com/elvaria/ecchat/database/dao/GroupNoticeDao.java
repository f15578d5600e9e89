/*
 * Persists DemoGroupNotice rows through helper.getGroupNoticeberDao() and ties them to the account
 * in Constants.userentity through a userId column. Each override first calls the matching
 * BaseOrmliteDao method and goes on only on 0 or non-null; otherwise it returns -1 or null.
 * Notices are identified by notice_id: insert generates one when it is missing, while the
 * single-notice lookups and update match on it. Reads built from a field map or from a single
 * field add the userId filter, and delete() empties the current user's notices one row at a time.
 */
package com.elvaria.ecchat.database.dao;

import android.content.Context;
import android.text.TextUtils;

import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.database.BaseOrmliteDao;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.ecchat.bean.DemoGroupNotice;
import com.elvaria.ecchat.utils.DemoUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

/**
 * 群组通知操作类
 * 
 */
public class GroupNoticeDao extends BaseOrmliteDao<DemoGroupNotice> {

    public GroupNoticeDao(Context ctx) {
        super(ctx);
    }

    @Override
    public int insert(DemoGroupNotice entity) {
        // Returns create's row count, or -1 when the base check fails or create throws.
        int state = -1;
        if (super.insert(entity) == 0) {
            // When no notice_id is set, insert assigns an md5 of the current time in milliseconds.
            // Two such inserts in the same millisecond get the same notice_id.
            if (TextUtils.isEmpty(entity.getNotice_id())) {
                String id = DemoUtils.md5(System.currentTimeMillis() + "");
                entity.setNotice_id(id);
            }
            // Set outside the try block, so a null Constants.userentity propagates to the caller
            // instead of being logged.
            entity.setUserId(Constants.userentity.getVoipAccount());
            try {
                state = helper.getGroupNoticeberDao().create(entity);
            } catch (SQLException e) {
                LogUtil.e( e.getMessage());
            }
        }

        return state;
    }

    @Override
    public List<DemoGroupNotice> query(HashMap<String, Object> fieldValues) {
        List<DemoGroupNotice> list = null;
        if (super.query(fieldValues) != null) {
            try {
                // Writes userId into the caller's map, so the map keeps that entry after the call.
                fieldValues.put("userId",
                        Constants.userentity.getVoipAccount());
                list = helper.getGroupNoticeberDao().queryForFieldValues(fieldValues);
            } catch (SQLException e) {
                LogUtil.e( e.getMessage());
            }
        }
        return list;
    }

    @Override
    public List<DemoGroupNotice> query() {
        List<DemoGroupNotice> list = null;

        if (super.query() != null) {
            try {
                // An empty map leaves only the userId filter, giving all of the current user's
                // notices; the catch of any Exception turns a null Constants.userentity into a
                // logged error and a null result.
                HashMap<String, Object> fieldValues = new HashMap<String, Object>();
                list = this.query(fieldValues);
            } catch (Exception e) {
                LogUtil.e( e.getMessage());
            }
        }
        return list;
    }

    @Override
    public DemoGroupNotice query(Object condition, Class<DemoGroupNotice> cls) {
        DemoGroupNotice notice = null;
        if (super.query(condition, cls) != null) {
            HashMap<String, Object> fieldValues = new HashMap<String, Object>();
            // Matches condition against notice_id; the first returned match is used, or null when
            // there is none.
            fieldValues.put("notice_id", condition);
            List<DemoGroupNotice> lsTemps = this.query(fieldValues);
            if (lsTemps != null && lsTemps.size() > 0) {
                notice = lsTemps.get(0);
            }
        }
        return notice;
    }

    @Override
    public List<DemoGroupNotice> query(String field, Object value) {
        List<DemoGroupNotice> list = null;
        // Limited to the current user's notices.
        if (super.query(field, value) != null) {
            try {
                HashMap<String, Object> fieldValues = new HashMap<String, Object>();
                // Uses field as a column name as given; if field is "userId", the next put
                // replaces the caller's value with the current account.
                fieldValues.put(field, value);
                fieldValues.put("userId", Constants.userentity.getVoipAccount());
                list = helper.getGroupNoticeberDao().queryForFieldValues(fieldValues);
            } catch (SQLException e) {
                LogUtil.e( e.getMessage());
            }
        }
        return list;
    }

    @Override
    public DemoGroupNotice query(Integer _id, Class<DemoGroupNotice> cls) {
        DemoGroupNotice entity = null;
        if (super.query(_id, cls) != null) {
            try {
                // Primary-key lookup that does not check userId.
                entity = helper.getGroupNoticeberDao().queryForId(_id);
            } catch (SQLException e) {
                LogUtil.e( e.getMessage());
            }
        }
        return entity;
    }

    @Override
    public int delete(Integer _id) {
        int state = -1;
        if (super.delete(_id) == 0) {
            try {
                // Deletes by _id without the userId filter and returns ORMLite's deleted-row
                // count, or -1.
                state = helper.getGroupNoticeberDao().deleteById(_id);
            } catch (SQLException e) {
                LogUtil.e( e.getMessage());
            }
        }
        return state;
    }

    @Override
    public int update(DemoGroupNotice entity) {
        int state = -1;
        if (super.update(entity) == 0) {
            try {
                // Upsert keyed on notice_id within the current user. The first match's _id is
                // copied onto entity and later duplicates are deleted. When nothing matches,
                // the entity is inserted and keeps the notice_id that was looked up.
                entity.setUserId(Constants.userentity.getVoipAccount());
                HashMap<String, Object> fieldValues = new HashMap<String, Object>();
                fieldValues.put("notice_id", entity.getNotice_id());
                List<DemoGroupNotice> lsTemps = this.query(fieldValues);
                if (lsTemps != null && lsTemps.size() > 0) {
                    DemoGroupNotice entityTemp = lsTemps.get(0);
                    if (entityTemp != null) {
                        entity.set_id(entityTemp.get_id());
                        // Example: matches with _id 3 and then 7 leave entity saved over row 3 and
                        // row 7 deleted.
                        for (int i = 1; i < lsTemps.size(); i++) {
                            this.delete(lsTemps.get(i).get_id());
                        }

                        // entity carries the existing row's _id, just copied onto it.
                        state = helper.getGroupNoticeberDao().update(entity);
                    } else {
                        // A null first element is treated like no match, so the entity is
                        // inserted.
                        state = this.insert(entity);
                    }

                } else {
                    state = this.insert(entity);
                }
            } catch (SQLException e) {
                LogUtil.e( e.getMessage());
            }
        }
        return state;
    }

    @Override
    public int delete() {
        int state = -1;
        if (super.delete() == 0) {
            List<DemoGroupNotice> lsTemps = this.query();
            if (lsTemps != null && lsTemps.size() > 0) {
                for (DemoGroupNotice entity : lsTemps) {
                    // Statuses from each delete are discarded; the method reports 0 whenever the
                    // base check passes.
                    this.delete(entity.get_id());
                }
            }
            state = 0;
        }
        return state;
    }

    /**
     * 根据通知Id查询群组通知
     */
    public DemoGroupNotice query(String noticeId) {
        // noticeId is matched against notice_id; null for an empty id or no match.
        DemoGroupNotice notice = null;
        if (!TextUtils.isEmpty(noticeId)) {
            HashMap<String, Object> fieldValues = new HashMap<String, Object>();
            fieldValues.put("notice_id", noticeId);
            List<DemoGroupNotice> lsTemps = this.query(fieldValues);
            if (lsTemps != null && lsTemps.size() > 0) {
                notice = lsTemps.get(0);
            }
        }
        return notice;
    }

}
