/*
 * Plain data holder for one layer label and its room list; Gson fills it by the field names layer
 * and roomList when OrdinaryViewFragment parses the schedule reply.
 */
package com.elvaria.angelassistant.plugins.roomsituation.bean;

import java.util.List;

public class HouseEntity {
    private String layer;
    private List<RoomInfoEntity> roomList;

    public String getLayer() {
        return layer;
    }

    public void setLayer(String layer) {
        this.layer = layer;
    }

    public List<RoomInfoEntity> getRoomList() {
        return roomList;
    }

    public void setRoomList(List<RoomInfoEntity> roomList) {
        this.roomList = roomList;
    }
}
