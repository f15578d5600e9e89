/*
 * Stores and reads LiteDepartment rows through helper.getDepartmentDao(), built the same way as
 * the contact DAO. Each override goes on only after the matching BaseOrmliteDao call returns 0 or
 * non-null, and map-based reads add the current user's userId filter. The single lookup matches on
 * departmentName, while update is keyed on both departmentid and departmentName. query(String,
 * Object) and query(Integer, Class) read without the userId filter.
 */
package com.elvaria.ecchat.database.dao;

import android.content.Context;

import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.database.BaseOrmliteDao;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.ecchat.bean.LiteDepartment;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

/**
 * 科室操作类
 * 
 */
public class DepartmentDao extends BaseOrmliteDao<LiteDepartment> {

    public DepartmentDao(Context ctx) {
        super(ctx);
    }

    @Override
    public int insert(LiteDepartment entity) {
        int state = -1;
        if (super.insert(entity) == 0) {
            try {
                // Needs a non-null Constants.userentity; only SQLException is caught around this
                // block.
                entity.setUserId(Constants.userentity.getVoipAccount());
                state = helper.getDepartmentDao().create(entity);
            } catch (SQLException e) {
                LogUtil.e( e.getMessage());
            }
        }

        return state;
    }

    @Override
    public List<LiteDepartment> query(HashMap<String, Object> fieldValues) {
        List<LiteDepartment> list = null;
        if (super.query(fieldValues) != null) {
            try {
                // Modifies the caller's map in place, adding or replacing its userId entry.
                fieldValues.put("userId",
                        Constants.userentity.getVoipAccount());
                list = helper.getDepartmentDao().queryForFieldValues(fieldValues);
            } catch (SQLException e) {
                LogUtil.e( e.getMessage());
            }
        }
        return list;
    }

    @Override
    public List<LiteDepartment> query() {
        List<LiteDepartment> list = null;

        if (super.query() != null) {
            try {
                HashMap<String, Object> fieldValues = new HashMap<String, Object>();
                list = this.query(fieldValues);
            } catch (Exception e) {
                LogUtil.e( e.getMessage());
            }
        }
        return list;
    }

    @Override
    public LiteDepartment query(Object condition, Class<LiteDepartment> cls) {
        LiteDepartment department = null;
        if (super.query(condition, cls) != null) {
            HashMap<String, Object> fieldValues = new HashMap<String, Object>();
            // Compares condition with departmentName, not departmentid; the first match is
            // returned.
            fieldValues.put("departmentName", condition);
            List<LiteDepartment> lsTemps = this.query(fieldValues);
            if (lsTemps != null && lsTemps.size() > 0) {
                department = lsTemps.get(0);
            }
        }
        return department;
    }

    @Override
    public List<LiteDepartment> query(String field, Object value) {
        List<LiteDepartment> list = null;
        if (super.query(field, value) != null) {
            try {
                list = helper.getDepartmentDao().queryForEq(field, value);
            } catch (SQLException e) {
                LogUtil.e( e.getMessage());
            }
        }
        return list;
    }

    @Override
    public LiteDepartment query(Integer _id, Class<LiteDepartment> cls) {
        LiteDepartment entity = null;
        if (super.query(_id, cls) != null) {
            try {
                entity = helper.getDepartmentDao().queryForId(_id);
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
                state = helper.getDepartmentDao().deleteById(_id);
            } catch (SQLException e) {
                LogUtil.e( e.getMessage());
            }
        }
        return state;
    }

    @Override
    public int update(LiteDepartment entity) {
        int state = -1;
        if (super.update(entity) == 0) {
            try {
                entity.setUserId(Constants.userentity.getVoipAccount());
                HashMap<String, Object> fieldValues = new HashMap<String, Object>();
                // Both departmentid and departmentName must match, so a department whose name
                // changed matches nothing and is inserted as a new row.
                fieldValues.put("departmentid", entity.getDepartmentid());
                fieldValues.put("departmentName", entity.getDepartmentName());
                List<LiteDepartment> lsTemps = this.query(fieldValues);
                if (lsTemps != null && lsTemps.size() > 0) {
                    LiteDepartment entityTemp = lsTemps.get(0);
                    if (entityTemp != null) {
                        for (int i = 1; i < lsTemps.size(); i++) {
                            this.delete(lsTemps.get(i).get_id());
                        }
                        // When a match exists, the stored row is kept as it is: entity's other
                        // fields are not written, duplicates after the first are deleted, and 1 is
                        // returned. Example: three matches give two deletions and state 1.
                        state = 1;
                    } else {
                        state = this.insert(entity);
                    }

                } else {
                    state = this.insert(entity);
                }
            } catch (Exception e) {
                // Catches any Exception, so a null Constants.userentity inside the try is logged
                // and -1 is returned instead of being thrown.
                LogUtil.e( e.getMessage());
            }
        }
        return state;
    }

    @Override
    public int delete() {
        int state = -1;
        if (super.delete() == 0) {
            List<LiteDepartment> lsTemps = this.query();
            if (lsTemps != null && lsTemps.size() > 0) {
                for (LiteDepartment entity : lsTemps) {
                    this.delete(entity.get_id());
                }
            }
            // Returns 0 whether or not any rows existed and whether or not each delete succeeded.
            state = 0;
        }
        return state;
    }

}
