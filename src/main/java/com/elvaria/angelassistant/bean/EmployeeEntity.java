/*
 * Node of an organisation tree: each instance carries a department id and name, a stored head
 * count, nested sub-units of the same type and the staff of that unit. The count is only stored
 * and is not derived from either list.
 */
package com.elvaria.angelassistant.bean;

import java.util.List;

public class EmployeeEntity {

    private long depId;//科室id
    private String depName;// 科室名称
    private int psersonNum;// 总人数

    /**
     * Same type as the enclosing class, so units can nest to any depth; null until set.
     */
    private List<EmployeeEntity> orgMapList;// 扩展部门
    private List<UserEntity> empList;// 员工列表

    public List<UserEntity> getEmpList() {
        return empList;
    }

    public void setEmpList(List<UserEntity> empList) {
        this.empList = empList;
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public int getPsersonNum() {
        return psersonNum;
    }

    public void setPsersonNum(int psersonNum) {
        this.psersonNum = psersonNum;
    }


    public long getDepId() {
        return depId;
    }

    public void setDepId(long depId) {
        this.depId = depId;
    }

    public List<EmployeeEntity> getOrgMapList() {
        return orgMapList;
    }

    public void setOrgMapList(List<EmployeeEntity> orgMapList) {
        this.orgMapList = orgMapList;
    }
    

}
