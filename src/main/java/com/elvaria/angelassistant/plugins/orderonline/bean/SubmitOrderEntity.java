/*
 * Collects one booking's values as string properties plus three nested parts: a SbumitOrderRoom, a
 * SubmitOpenTime and a list of SubmitDeviceList entries. Accessors only read and replace fields,
 * with no checks or conversion.
 */
package com.elvaria.angelassistant.plugins.orderonline.bean;

import java.util.ArrayList;
import java.util.List;

public class SubmitOrderEntity {
    private String name;
    /**
     * Kept as text rather than a number, so any parsing or range check happens outside this class.
     */
    private String minNum;
    private String summary;
    // 时间模型
    private String timeModel;
    // 预约类型
    private String userType;
    // 预约状态
    private String status;
    // 是否需要课程
    private String isCourse;
    // 角色ID
    private String roleId;
    // 有权预约或查看的用户ID
    private String userIds;
    // 房间特殊需求
    private String roomRquirement;
    // 设备特殊需求
    private String deviceRquirement;
    /**
     * Null until set, since neither this nor openTime has a default, unlike deviceList.
     */
    private SbumitOrderRoom reservePojectRoom;
    private SubmitOpenTime openTime;
    /**
     * Starts as an empty ArrayList, so getDeviceList returns null only after setDeviceList(null),
     * and callers can add devices straight to the returned list.
     */
    private List<SubmitDeviceList> deviceList = new ArrayList<SubmitDeviceList>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMinNum() {
        return minNum;
    }

    public void setMinNum(String minNum) {
        this.minNum = minNum;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTimeModel() {
        return timeModel;
    }

    public void setTimeModel(String timeModel) {
        this.timeModel = timeModel;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsCourse() {
        return isCourse;
    }

    public void setIsCourse(String isCourse) {
        this.isCourse = isCourse;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getUserIds() {
        return userIds;
    }

    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }

    public String getRoomRquirement() {
        return roomRquirement;
    }

    public void setRoomRquirement(String roomRquirement) {
        this.roomRquirement = roomRquirement;
    }

    public String getDeviceRquirement() {
        return deviceRquirement;
    }

    public void setDeviceRquirement(String deviceRquirement) {
        this.deviceRquirement = deviceRquirement;
    }

    public SbumitOrderRoom getReservePojectRoom() {
        return reservePojectRoom;
    }

    public void setReservePojectRoom(SbumitOrderRoom reservePojectRoom) {
        this.reservePojectRoom = reservePojectRoom;
    }

    public SubmitOpenTime getOpenTime() {
        return openTime;
    }

    public void setOpenTime(SubmitOpenTime openTime) {
        this.openTime = openTime;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes this entity.
     */
    public List<SubmitDeviceList> getDeviceList() {
        return deviceList;
    }

    /**
     * Stores the given reference, so later edits the caller makes to that list also show up here.
     */
    public void setDeviceList(List<SubmitDeviceList> deviceList) {
        this.deviceList = deviceList;
    }
}
