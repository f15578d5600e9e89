package com.elvaria.angelassistant.plugins.about.bean;

import com.elvaria.angelassistant.plugins.orderonline.bean.MyOrderRoomEntity;

/**
 * 约考管理列表的一条预约, 与管理员"我的预约"是同一结构
 */
public class AboutExamineEntity extends MyOrderRoomEntity {
}
