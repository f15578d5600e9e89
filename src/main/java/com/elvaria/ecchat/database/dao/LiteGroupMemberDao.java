/*
 * Keeps group members in a local ORMLite table with one row per group_id and voipaccount pair,
 * tagged by the signed-in account as userId. Reads go through query(HashMap), which adds that
 * account filter; update is the upsert that keeps the first matching row and deletes any
 * duplicates. The insertGroupMembers overloads build rows from raw account strings or from
 * ECGroupMember lists, assign a role, merge stored contact data and save each row through update.
 * Every public method is synchronized on the dao, and because Java monitors are reentrant, nested
 * calls such as update into query, insert and delete do not block themselves.
 */
package com.elvaria.ecchat.database.dao;

import android.content.Context;
import android.text.TextUtils;

import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.database.BaseOrmliteDao;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.ecchat.bean.LiteContacts;
import com.elvaria.ecchat.bean.LiteGroupMember;
import com.elvaria.ecchat.database.DBHandleHelper;
import com.elvaria.ecchat.manager.ContactManager;
import com.yuntongxun.ecsdk.im.ECGroupMember;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

/**
 * 群成员
 */

public class LiteGroupMemberDao extends BaseOrmliteDao<LiteGroupMember> {
    public LiteGroupMemberDao(Context context) {
        super(context);
    }

    @Override
    public synchronized int insert(LiteGroupMember obj) {
        // Returns -1 both when the base check refuses and after a SQLException; otherwise it is
        // ORMLite's create count.
        if (super.insert(obj) != 0) {
            return -1;
        }
        int number = -1;
        try {
            obj.setUserId(Constants.userentity.getVoipAccount());
            number = helper.getGroupMemberDao().create(obj);
        } catch (SQLException e) {
            LogUtil.e(e.getMessage());
        }
        return number;
    }

    @Override
    public synchronized List<LiteGroupMember> query(HashMap<String, Object> fieldValues) {
        if (super.query(fieldValues) == null) {
            return null;
        }
        List<LiteGroupMember> lsGroupMember = null;

        try {
            // The caller's map gains a userId entry, which limits the results to the signed-in
            // account.
            fieldValues.put("userId", Constants.userentity.getVoipAccount());
            lsGroupMember = helper.getGroupMemberDao().queryForFieldValues(fieldValues);
        } catch (SQLException e) {
            LogUtil.e(e.getMessage());
        }

        return lsGroupMember;
    }

    public synchronized List<LiteGroupMember> query(String group_id) {

        // Returns the members of one group for the signed-in account, or null for an empty id.
        if (TextUtils.isEmpty(group_id)) {
            return null;
        }
        HashMap<String, Object> fieldValues = new HashMap<String, Object>();

        fieldValues.put("group_id", group_id);

        return query(fieldValues);
    }

    public synchronized LiteGroupMember getMemberById(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        LiteGroupMember member = null;

        HashMap<String, Object> fieldValues = new HashMap<String, Object>();

        fieldValues.put("voipaccount", id);

        // Searches every group of the account for this voipaccount and returns the first row with
        // a non-empty display name, so a nameless row is passed over for a later one. The result
        // is null if no row has a name.
        List<LiteGroupMember> lsEntitys = query(fieldValues);

        if (lsEntitys != null && lsEntitys.size() > 0) {
            for (LiteGroupMember entity : lsEntitys) {
                if (entity != null) {
                    String displayName = entity.getDisplayName();
                    if (!TextUtils.isEmpty(displayName)) {
                        return entity;
                    }
                }
            }
        }
        return member;
    }

    @Override
    public synchronized List<LiteGroupMember> query() {
        if (super.query() == null) {
            return null;
        }
        List<LiteGroupMember> lsEntity = null;

        try {

            HashMap<String, Object> fieldValues = new HashMap<String, Object>();

            // query(HashMap) adds only userId to the empty map, so this returns all members stored
            // for the account.
            lsEntity = query(fieldValues);

        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }

        return lsEntity;
    }

    //获得一个群成员
    public synchronized LiteGroupMember getMemberByAccount(String group_id, String voucher) {
        // The group_id and voipaccount pair is the key update uses, so the first row returned is
        // the one update keeps.
        HashMap<String, Object> fieldValues = new HashMap<String, Object>();
        fieldValues.put("group_id", group_id);
        fieldValues.put("voipaccount", voucher);
        List<LiteGroupMember> lsEntitys = query(fieldValues);
        if (lsEntitys != null && lsEntitys.size() > 0) {
            return lsEntitys.get(0);
        }
        return null;
    }

    @Override
    public synchronized List<LiteGroupMember> query(String field, Object value) {
        if (super.query(field, value) == null) {
            return null;
        }
        List<LiteGroupMember> lsLiteGroupMember = null;
        try {
            // No userId filter is added here, unlike in query(HashMap).
            lsLiteGroupMember = helper.getGroupMemberDao().queryForEq(field, value);
        } catch (SQLException e) {
            LogUtil.e(e.getMessage());
        }
        return lsLiteGroupMember;
    }

    @Override
    public synchronized LiteGroupMember query(Integer _id, Class<LiteGroupMember> cObj) {
        if (super.query(_id, cObj) == null) {
            return null;
        }
        LiteGroupMember liteGroupMembers = null;
        try {
            liteGroupMembers = helper.getGroupMemberDao().queryForId(_id);
        } catch (SQLException e) {
            LogUtil.e(e.getMessage());
        }
        return liteGroupMembers;
    }

    @Override
    public synchronized int delete(Integer _id) {
        // Returns -1 when the base check refuses or after a SQLException; otherwise ORMLite's
        // count of rows deleted.
        if (super.delete(_id) != 0) {
            return -1;
        }
        int number = -1;
        try {
            number = helper.getGroupMemberDao().deleteById(_id);
        } catch (SQLException e) {
            LogUtil.e(e.getMessage());
        }
        return number;
    }

    @Override
    public synchronized int update(LiteGroupMember obj) {
        if (super.update(obj) != 0) {
            return -1;
        }
        int number = -1;
        try {
            obj.setUserId(Constants.userentity.getVoipAccount());
            HashMap<String, Object> fieldValues = new HashMap<>();
            fieldValues.put("group_id", obj.getGroup_id());
            fieldValues.put("voipaccount", obj.getVoipaccount());
            // A match on group_id and voipaccount lends its _id, later duplicates are deleted, and
            // the row is rewritten. With no match, or a null first match, the object is inserted
            // instead.
            List<LiteGroupMember> lsTemps = query(fieldValues);
            if (lsTemps != null && lsTemps.size() > 0) {
                LiteGroupMember temp = lsTemps.get(0);
                if (temp != null) {
                    obj.set_id(temp.get_id());
                    for (int i = 1; i < lsTemps.size(); i++) {
                        LiteGroupMember groupMember = lsTemps.get(i);
                        delete(groupMember.get_id());
                    }
                    number = helper.getGroupMemberDao().update(obj);
                } else {
                    number = insert(obj);
                }
            } else {
                number = insert(obj);
            }
        } catch (SQLException e) {
            LogUtil.e(e.getMessage());
        }
        return number;
    }

    public synchronized int delete(String group_id) {
        // Returns 0 in every case, including an empty id (query returns null and nothing is
        // deleted) and failed deletes.
        List<LiteGroupMember> members = query(group_id);
        delete(members);
        return 0;
    }

    @Override
    public synchronized int delete() {
        if (super.delete() != 0) {
            return -1;
        }
        // Deletes every member of the signed-in account, one id at a time.
        List<LiteGroupMember> members = query();
        delete(members);
        return 0;
    }

    //根据账号 参数 删除成员
    public synchronized int delete(String group_id, String voucher) {
        // The result is -1 for empty arguments, an unknown member or a null _id; otherwise it is
        // what delete(Integer) returns.
        if (TextUtils.isEmpty(group_id) || TextUtils.isEmpty(voucher)) {
            return -1;
        }
        int nid = -1;
        LiteGroupMember member = getMemberByAccount(group_id, voucher);
        if (member != null) {
            Integer _id = member.get_id();
            if (_id != null) {
                nid = delete(_id);
            }
        }
        return nid;
    }

    //批量删除数据
    private synchronized void delete(List<LiteGroupMember> lsTemps) {
        // Null entries and rows without an _id are skipped, because deleteById needs a key.
        if (lsTemps != null && lsTemps.size() > 0) {
            for (LiteGroupMember temp : lsTemps) {
                if (temp != null) {
                    if (temp.get_id() != null) {
                        delete(temp.get_id());
                    }
                }
            }
        }
    }

    @Override
    public synchronized LiteGroupMember query(Object obj, Class<LiteGroupMember> cObj) {

        // Returns null without consulting the base check.
        return null;
    }

    //插入群成员
    public synchronized void insertGroupMembers(final String groupid, final String[] obj) {

        if (TextUtils.isEmpty(groupid) || obj == null || obj.length <= 0) {
            return;
        }

        for (String account : obj) {
            ECGroupMember member = new ECGroupMember();
            member.setBelong(groupid);
            member.setVoipAccount(account);
            // Each raw account also becomes the member's tel.
            member.setTel(account);
            // The signed-in account gets role 1 and every other account gets role 3.
            if (DBHandleHelper.isExistUser() && Constants.userentity.getVoipAccount().equals(account)) {
                member.setRole(1);
            } else {
                member.setRole(3);
            }
            LiteGroupMember entity = new LiteGroupMember();
            entity.update(member);
            // When stored contact data exists for the account, it is applied over the member
            // fields before saving.
            LiteContacts liteContacts = ContactManager.getContactDao().query(member.getVoipAccount());
            if (liteContacts != null) {
                entity.update(liteContacts);
            }
            entity.setUserId(Constants.userentity.getVoipAccount());
            // Saves through update, the group_id and voipaccount upsert, rather than through
            // insert.
            update(entity);
        }
    }

    //插入群成员
    public synchronized void insertGroupMembers(String groupid, List<ECGroupMember> list) {
        if (TextUtils.isEmpty(groupid) || list == null || list.size() <= 0) {
            return;
        }
        for (ECGroupMember member : list) {
            // Each member is stored under groupid; its tel stays as given.
            member.setBelong(groupid);
            // The role from the list is replaced: 1 for the signed-in account and 3 for all
            // others. The caller's ECGroupMember objects are changed in place.
            if (DBHandleHelper.isExistUser() && Constants.userentity.getVoipAccount().equals(member.getVoipAccount())) {
                member.setRole(1);
            } else {
                member.setRole(3);
            }
            LiteGroupMember liteGroupMember = new LiteGroupMember();
            liteGroupMember.update(member);
            LiteContacts liteContacts = ContactManager.getContactDao().query(member.getVoipAccount());
            if (liteContacts != null) {
                liteGroupMember.update(liteContacts);
            }
            liteGroupMember.setUserId(Constants.userentity.getVoipAccount());
            update(liteGroupMember);
        }
    }

    public synchronized int updateMemberSpeakState(String groupNo, String member, boolean isban) {
        // Returns -1 when the member is not stored; otherwise 0, whatever update returns.
        LiteGroupMember mMember = getMemberByAccount(groupNo, member);
        if (mMember == null) return -1;
        mMember.setIsban(isban);
        update(mMember);
        return 0;
    }
}
