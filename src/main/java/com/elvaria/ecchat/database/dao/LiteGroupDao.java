/*
 * Stores and reads chat groups in a local ORMLite table, tagging every row with the signed-in
 * account's VoIP account as userId so that each account sees only its own groups. Most lookups go
 * through query(HashMap), which adds that userId filter. update(LiteGroup) is the upsert path
 * keyed by groupid and falls back to insert when no row matches. Several methods keep the first
 * row returned for a groupid and delete the rest, so duplicates shrink whenever a group is
 * touched. Every ORMLite call is gated by the base-class check of the same name, and a caught
 * SQLException is logged and turned into 0, -1 or null instead of being thrown.
 */
package com.elvaria.ecchat.database.dao;

import android.content.Context;
import android.text.TextUtils;

import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.database.BaseOrmliteDao;
import com.elvaria.angelassistant.database.DatabaseHelper;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.ecchat.bean.LiteGroup;
import com.elvaria.ecchat.database.DBHandleHelper;
import com.yuntongxun.ecsdk.im.ECGroup;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * insert, query(HashMap), query(String, Object) and update call
 * Constants.userentity.getVoipAccount() without a null check, so they need a signed-in account;
 * several helpers test isExistUser or userentity before reaching them.
 */
public class LiteGroupDao extends BaseOrmliteDao<LiteGroup> {

    public LiteGroupDao(Context context) {
        super(context);
    }

    @Override
    public int insert(LiteGroup obj) {
        // The base check must return 0 for the create to run; any other value makes this return
        // -1.
        if (super.insert(obj) != 0) {
            return -1;
        }
        int _id = 0;
        try {
            // Stamps the current account on the row so that account-scoped queries find it; the
            // value kept is ORMLite's create result, the count of rows created (1 on success), not
            // the generated key.
            obj.setUserId(Constants.userentity.getVoipAccount());
            _id = helper.getGroupDao().create(obj);
        } catch (SQLException e) {
            LogUtil.e(e.getMessage());
        }
        return _id;
    }


    @Override
    public List<LiteGroup> query(HashMap<String, Object> fieldValues) {
        if (super.query(fieldValues) == null) {
            return null;
        }
        List<LiteGroup> lsGroup = null;
        try {
            // Writes the account filter into the caller's map, so a map passed in comes back with
            // a userId entry.
            fieldValues.put("userId", Constants.userentity.getVoipAccount());
            lsGroup = helper.getGroupDao().queryForFieldValues(fieldValues);
        } catch (SQLException e) {
            LogUtil.e(e.getMessage());
        }
        return lsGroup;
    }

    @Override
    public List<LiteGroup> query() {
        // Returns every group row of the signed-in account, or null when the base check refuses or
        // reading userentity throws.
        if (super.query() == null) {
            return null;
        }
        List<LiteGroup> lsEntity = null;
        try {
            HashMap<String, Object> fieldValues = new HashMap<String, Object>();
            fieldValues.put("userId", Constants.userentity.getVoipAccount());
            lsEntity = query(fieldValues);
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
        return lsEntity;
    }


    //根据群组id查询 当前群组是否存在
    public boolean isNeedApply(String group_id) {
        // Reports the join flag of the first row for this groupid; it is false for an empty id, no
        // signed-in user, no stored row or a null first row.
        if (TextUtils.isEmpty(group_id) || !DBHandleHelper.isExistUser()) {
            return false;
        }
        boolean result = false;
        HashMap<String, Object> fieldValues = new HashMap<String, Object>();
        fieldValues.put("groupid", group_id);
        List<LiteGroup> lsTemps = query(fieldValues);
        if (lsTemps != null && lsTemps.size() > 0) {
            LiteGroup temp = lsTemps.get(0);
            if (temp == null) {
                result = false;
            } else {
                result = temp.isJoin();
            }
        }
        return result;
    }

    public LiteGroup query(String groupid) {
        // Returns the first row found and deletes each later duplicate as a side effect, so it
        // leaves at most one row for the group. For example, if rows 4 and 7 come back, row 4 is
        // returned and row 7 is deleted.
        if (TextUtils.isEmpty(groupid) || Constants.userentity == null) {
            return null;
        }
        LiteGroup liteGroup = null;
        HashMap<String, Object> fieldValues = new HashMap<String, Object>();
        fieldValues.put("groupid", groupid);
        fieldValues.put("userId", Constants.userentity.getVoipAccount());
        List<LiteGroup> lsTemps = query(fieldValues);
        if (lsTemps != null && lsTemps.size() > 0) {
            liteGroup = lsTemps.get(0);
            for (int i = 1; i < lsTemps.size(); i++) {
                LiteGroup temp = lsTemps.get(i);
                delete(temp.get_id());
            }
        }
        return liteGroup;
    }


    /**
     * 获得全部的群组id
     *
     * @return
     */
    public List<String> getAllGroupId() {

        // This is null rather than an empty list when the account has no groups, because
        // getGroupIds returns null for empty input.
        List<String> lsGroupdIds = null;

        try {
            List<LiteGroup> lsGroups = query();
            lsGroupdIds = getGroupIds(lsGroups);
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }

        return lsGroupdIds;
    }

    /**
     * 根据数据集合获得群组id集合
     *
     * @param lsGroups
     * @return
     */
    private List<String> getGroupIds(List<LiteGroup> lsGroups) {
        List<String> lsGroupdIds = null;
        // Rows with an empty groupid are skipped, so a non-empty input holding only such rows
        // gives an empty list, not null.
        if (lsGroups != null && lsGroups.size() > 0) {
            lsGroupdIds = new ArrayList<String>();
            for (LiteGroup group : lsGroups) {
                String groupid = group.getGroupid();
                if (!TextUtils.isEmpty(groupid)) {
                    lsGroupdIds.add(groupid);
                }
            }
        }
        return lsGroupdIds;
    }

    /**
     * 参与的群组id
     *
     * @return
     */
    public List<String> getAllGroupIdByJoin() {
        if (Constants.userentity == null) {
            return null;
        }
        List<String> lsGroupdIds = null;
        try {
            HashMap<String, Object> fieldValues = new HashMap<String, Object>();
            // Narrows to rows whose isJoin column is true, on top of the userId filter that query
            // adds.
            fieldValues.put("isJoin", true);
            List<LiteGroup> lsGroups = query(fieldValues);
            lsGroupdIds = getGroupIds(lsGroups);
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
        return lsGroupdIds;
    }


    //根据名称查询
    public List<LiteGroup> queryByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // A case-sensitive substring match done in memory over all of the account's groups: "dev"
        // matches "dev team" and "devops" but not "Dev". The result is null when nothing is stored
        // and an empty list when rows exist but none match.
        List<LiteGroup> lsEntitys = query();
        List<LiteGroup> tempGroups = null;
        if (lsEntitys != null && lsEntitys.size() > 0) {
            tempGroups = new ArrayList<LiteGroup>();
            for (LiteGroup liteGroup : lsEntitys) {
                if (liteGroup != null) {
                    String name_ = liteGroup.getName();
                    if (!TextUtils.isEmpty(name_) && name_.contains(name)) {
                        tempGroups.add(liteGroup);
                    }
                }
            }
        }
        return tempGroups;
    }

    @Override
    public List<LiteGroup> query(String field, Object value) {
        if (super.query(field, value) == null) {
            return null;
        }
        List<LiteGroup> lsLiteGroup = null;
        try {
            // queryForEq gets no userId filter here, so it can match rows stored for any account.
            lsLiteGroup = helper.getGroupDao().queryForEq(field, value);
        } catch (SQLException e) {
            LogUtil.e(e.getMessage());
        }
        return lsLiteGroup;
    }

    @Override
    public LiteGroup query(Integer _id, Class<LiteGroup> ct) {
        if (super.query(_id, ct) == null) {
            return null;
        }
        LiteGroup liteGroup = null;
        try {
            liteGroup = helper.getGroupDao().queryForId(_id);
        } catch (SQLException e) {
            LogUtil.e(e.getMessage());
        }
        return liteGroup;
    }

    @Override
    public int delete(Integer _id) {
        // Returns -1 when the base check refuses, otherwise ORMLite's count of rows deleted, which
        // is 0 for an unknown id or after a SQLException.
        if (super.delete(_id) != 0) {
            return -1;
        }
        int number = 0;
        try {
            number = helper.getGroupDao().deleteById(_id);
        } catch (SQLException e) {
            LogUtil.e(e.getMessage());
        }
        return number;
    }

    //根据群组id查询 当前群组的消息屏蔽信息
    public int getGroupNotice(String group_id) {
        // The default is 1 for an empty id, no user, no row or a null isnotice. insertGroupInfos
        // stores 1 when ECGroup.isNotice() is true and 2 otherwise.
        if (TextUtils.isEmpty(group_id) || !DBHandleHelper.isExistUser()) {
            return 1;
        }
        int result = 1;
        HashMap<String, Object> fieldValues = new HashMap<String, Object>();
        fieldValues.put("groupid", group_id);
        List<LiteGroup> lsTemps = query(fieldValues);
        if (lsTemps != null && lsTemps.size() > 0) {
            LiteGroup temp = lsTemps.get(0);
            if (temp != null) {
                Integer isnotice = temp.getIsnotice();
                if (isnotice != null) {
                    result = isnotice;
                }
            }
        }
        return result;
    }

    //根据群组id更新 当前群组的消息屏蔽信息
    public int updateNotice(String group_id, int notice) {
        if (TextUtils.isEmpty(group_id) || !DBHandleHelper.isExistUser()) {
            return -1;
        }
        int result = -1;
        HashMap<String, Object> fieldValues = new HashMap<String, Object>();
        fieldValues.put("groupid", group_id);
        // Only the first row is changed, and update also deletes any duplicates. The result is -1
        // for an empty id, no signed-in user or no stored row.
        List<LiteGroup> lsTemps = query(fieldValues);
        if (lsTemps != null && lsTemps.size() > 0) {
            LiteGroup temp = lsTemps.get(0);
            temp.setIsnotice(notice);
            result = update(temp);
        }
        return result;
    }

    @Override
    public int update(LiteGroup obj) {
        if (super.update(obj) != 0) {
            return -1;
        }
        int number = 0;
        try {
            // The owner name is refreshed only when the signed-in account owns the group.
            String voipAccount = Constants.userentity.getVoipAccount();
            String owner = obj.getOwner();
            obj.setUserId(voipAccount);
            if (!TextUtils.isEmpty(owner) && owner.equals(voipAccount)) {
                obj.setOwnerName(Constants.userentity.name);
            }
            obj.setUserId(Constants.userentity.getVoipAccount());
            HashMap<String, Object> fieldValues = new HashMap<>();
            fieldValues.put("groupid", obj.getGroupid());
            // The first stored row lends its _id so that ORMLite's update overwrites it, and a
            // null isnotice on obj keeps the stored value. For example, with stored rows 5
            // (isnotice 2) and 9 for the same groupid and obj.isnotice null, obj takes _id 5 and
            // isnotice 2, row 9 is deleted and row 5 is rewritten.
            List<LiteGroup> lsTemps = query(fieldValues);
            if (lsTemps != null && lsTemps.size() > 0) {
                LiteGroup temp = lsTemps.get(0);
                obj.set_id(temp.get_id());
                Integer isnotice = obj.getIsnotice();
                if (isnotice == null) {
                    isnotice = temp.getIsnotice();
                }
                obj.setIsnotice(isnotice);
                for (int i = 1; i < lsTemps.size(); i++) {
                    LiteGroup group = lsTemps.get(i);
                    delete(group.get_id());
                }
                number = helper.getGroupDao().update(obj);
            } else {
                // With no stored row, insert returns its create count, or -1 when its base check
                // refuses.
                number = insert(obj);
            }
        } catch (SQLException e) {
            LogUtil.e(e.getMessage());
        }
        return number;
    }

    //群组解散/主动退出 处理
    public int updateJoinStatus(String groupid, boolean isjoin) {
        if (TextUtils.isEmpty(groupid) || Constants.userentity == null) {
            return -1;
        }
        // Starts at 1, so an unknown groupid reports 1 without writing anything; any exception,
        // including one from update, yields -1.
        int number = 1;
        try {
            HashMap<String, Object> fieldValues = new HashMap<String, Object>();
            fieldValues.put("groupid", groupid);
            List<LiteGroup> lsTemps = query(fieldValues);
            if (lsTemps != null && lsTemps.size() > 0) {
                LiteGroup temp = lsTemps.get(0);
                // true stores joined as 1 and false stores it as 0.
                temp.setJoined(isjoin ? 1 : 0);
                for (int i = 1; i < lsTemps.size(); i++) {
                    LiteGroup group = lsTemps.get(i);
                    delete(group.get_id());
                }

                // update looks the group up again by groupid and finds only the row left after the
                // deletes above.
                number = update(temp);
            }
        } catch (Exception e) {
            e.printStackTrace();
            number = -1;
        }
        return number;
    }

    public void insertGroupInfos(List<ECGroup> imGroups, int style) {
        if (imGroups == null || Constants.userentity == null) {
            return;
        }
        // The try wraps the whole loop, so an exception on one group skips the groups after it.
        try {
            for (ECGroup imGroup : imGroups) {
                if (imGroup != null) {
                    // query(String) also deletes duplicate rows of this group before the
                    // insert-or-update choice below.
                    LiteGroup group = query(imGroup.getGroupId());
                    if (group == null) {
                        group = new LiteGroup(imGroup);
                        group.setPermission(imGroup.getPermission());
                        group.setUserId(Constants.userentity.getVoipAccount());
                        // Maps ECGroup.isNotice() true to 1 and false to 2, the values
                        // getGroupNotice reads back.
                        group.setIsnotice(imGroup.isNotice() ? 1 : 2);
                        group.setJoin(true);
                        insert(group);
                    } else {

                        // Takes the server group's fields as the insert does; an empty declare or owner keeps the stored value.
                        group.update(imGroup);
                        group.setIsnotice(imGroup.isNotice() ? 1 : 2);
                        group.setJoin(true);
                        update(group);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e("Exception", "Exception" + e.getMessage());
        }
    }

    public int updateGroup(ECGroup group) {
        if (group == null || TextUtils.isEmpty(group.getGroupId())) {
            // Returns 0 for a null group or an empty groupId, the same value as an ORMLite update
            // that changes no row.
            return 0;
        }
        int result = 0;
        // A helper looked up from the context; only the direct ORMLite update below uses it.
        DatabaseHelper helper = DatabaseHelper.getDatabaseHelper(getContext());
        try {
            HashMap<String, Object> fieldValues = new HashMap<>();
            fieldValues.put("groupid", group.getGroupId());
            List<LiteGroup> lsTemps = query(fieldValues);
            if (lsTemps != null && lsTemps.size() > 0) {
                LiteGroup temp = lsTemps.get(0);
                temp.update(group);
                //更新应该是 已经加入了
                temp.setJoin(true);
                for (int i = 1; i < lsTemps.size(); i++) {
                    LiteGroup g = lsTemps.get(i);
                    delete(g.get_id());
                }
                // Writes through the ORMLite dao directly, so update()'s userId stamping, owner-name and
                // isnotice merging do not apply.
                result = helper.getGroupDao().update(temp);
            } else {
                LiteGroup temp = new LiteGroup(group);
                temp.setJoin(true);
                // New groups go through insert, which stamps userId from the signed-in account.
                result = insert(temp);
            }
        } catch (SQLException e) {
            LogUtil.e(e.getMessage());
        }
        return result;
    }

    @Override
    public int delete() {
        if (super.delete() != 0) {
            return -1;
        }
        // Deletes the account's rows one id at a time. Once the base check passes it returns 0,
        // whatever the single deletes report.
        List<LiteGroup> lsTemps = query();
        if (lsTemps != null && lsTemps.size() > 0) {
            for (LiteGroup temp : lsTemps) {
                delete(temp.get_id());
            }
        }
        return 0;
    }

    public int delete(String groupid) {
        // query(String) has already removed duplicates, so deleting its row clears the group. The
        // result is 0 when nothing is stored or the id is empty.
        LiteGroup group = query(groupid);
        return group == null ? 0 : delete(group.get_id());
    }

    @Override
    public LiteGroup query(Object obj, Class<LiteGroup> cObj) {
        if (super.query(obj, cObj) == null) {
            return null;
        }
        // Returns null whether or not the base check passes.
        return null;
    }

    //更新群组的消息提醒状态
    public int updateGroupNofity(int state, String id) {
        // query(String) returns null for an empty or unknown id, which gives -1; otherwise the new
        // state is saved through update.
        LiteGroup group = query(id);
        if (group == null) return -1;
        group.setIsnotice(state);
        return update(group);
    }
}
