/*
 * Holds two lists, time sets as OrderTimeEntity and rooms as ManageOrderTimeEntity; both stay null
 * until set, and getters hand back the stored references.
 */
package com.elvaria.angelassistant.plugins.orderonline.bean;

import java.util.List;

public class ManageRoomTimeEntity {

    private List<OrderTimeEntity> timeSetList;
    private List<ManageOrderTimeEntity> roomList;

    public List<OrderTimeEntity> getTimeSetList() {
        return timeSetList;
    }

    public void setTimeSetList(List<OrderTimeEntity> timeSetList) {
        this.timeSetList = timeSetList;
    }

    public List<ManageOrderTimeEntity> getRoomList() {
        return roomList;
    }

    public void setRoomList(List<ManageOrderTimeEntity> roomList) {
        this.roomList = roomList;
    }
}
