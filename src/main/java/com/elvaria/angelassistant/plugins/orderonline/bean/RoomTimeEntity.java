/*
 * Holds time sets and rooms as two OrderTimeEntity lists, both null until set; unlike
 * ManageRoomTimeEntity, rooms here use the same entry type as time sets.
 */
package com.elvaria.angelassistant.plugins.orderonline.bean;

import java.util.List;

public class RoomTimeEntity {

    private List<OrderTimeEntity> timeSetList;
    private List<OrderTimeEntity> roomList;

    public List<OrderTimeEntity> getTimeSetList() {
        return timeSetList;
    }

    public void setTimeSetList(List<OrderTimeEntity> timeSetList) {
        this.timeSetList = timeSetList;
    }

    public List<OrderTimeEntity> getRoomList() {
        return roomList;
    }

    public void setRoomList(List<OrderTimeEntity> roomList) {
        this.roomList = roomList;
    }
}
