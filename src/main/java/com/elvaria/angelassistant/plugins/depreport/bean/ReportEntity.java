/*
 * Holds one user's row of report data as plain String properties with getters and setters and no
 * logic. ReportedFragment fills lists of it with Gson from the server's data array. Its detail
 * dialog then reads the user name, department, rotary times, ts, register time and teacher names.
 * The class implements Serializable so its instances can be serialized.
 */
package com.elvaria.angelassistant.plugins.depreport.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the default one is computed from the class shape. Adding or
 * renaming fields changes that value and breaks reading back instances serialized with the old
 * shape.
 */
public class ReportEntity implements Serializable {

    /**
     * Gson maps JSON keys to these field names by default. Renaming a field therefore leaves it
     * null when it is parsed from the server response.
     */
    private String userId;
    private String userName;
    private String podId;
    private String depId;
    private String depName;
    private String ts;
    private String podType;
    private String beginTime;
    private String endTime;
    private String podState;
    private String teacherUserNames;
    private String podClass;
    /**
     * Kept as a String, not a boolean. The fragment filters on it by sending the value REGISTER as
     * a request parameter.
     */
    private String isRegister;
    private String registerTime;
    /**
     * Shown together with rotaryEndTime as one range joined by a tilde, so a missing end appears
     * as the text null.
     */
    private String rotaryBeginTime;
    private String rotaryEndTime;
    private String teacherNames;

    public String getPodId() {
        return podId;
    }

    public void setPodId(String podId) {
        this.podId = podId;
    }

    public String getDepId() {
        return depId;
    }

    public void setDepId(String depId) {
        this.depId = depId;
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getPodState() {
        return podState;
    }

    public void setPodState(String podState) {
        this.podState = podState;
    }

    public String getTeacherUserNames() {
        return teacherUserNames;
    }

    public void setTeacherUserNames(String teacherUserNames) {
        this.teacherUserNames = teacherUserNames;
    }

    public String getPodClass() {
        return podClass;
    }

    public void setPodClass(String podClass) {
        this.podClass = podClass;
    }

    public String getIsRegister() {
        return isRegister;
    }

    public void setIsRegister(String isRegister) {
        this.isRegister = isRegister;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public String getPodType() {
        return podType;
    }

    public void setPodType(String podType) {
        this.podType = podType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRotaryBeginTime() {
        return rotaryBeginTime;
    }

    public void setRotaryBeginTime(String rotaryBeginTime) {
        this.rotaryBeginTime = rotaryBeginTime;
    }

    public String getRotaryEndTime() {
        return rotaryEndTime;
    }

    public void setRotaryEndTime(String rotaryEndTime) {
        this.rotaryEndTime = rotaryEndTime;
    }

    public String getTeacherNames() {
        return teacherNames;
    }

    public void setTeacherNames(String teacherNames) {
        this.teacherNames = teacherNames;
    }
}
