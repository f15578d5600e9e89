/*
 * Consumable stock item that is read-only through getters. It is Serializable, so a whole item can
 * be placed into an Intent for the stocktaking screen.
 */
package com.elvaria.angelassistant.plugins.supplies.bean;

import java.io.Serializable;

/**
 * 耗材 (api/app/consumables/list 的一项), 盘点时随 Intent 传递
 */
public class SuppliesEntity implements Serializable {
	/**
	 * Fixed, so the object read back from an Intent matches this class.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String consumablesName;//耗材名称
	/**
	 * A string, so parse it before doing any arithmetic on the stock.
	 */
	private String stock;//库存数量
	private String describes;//描述
	private String createrName;//创建人
	private String createTime;//创建时间 yyyy-MM-dd HH:mm:ss

	public String getId() {
		return id;
	}

	public String getConsumablesName() {
		return consumablesName;
	}

	public String getStock() {
		return stock;
	}

	public String getDescribes() {
		return describes;
	}

	public String getCreaterName() {
		return createrName;
	}

	public String getCreateTime() {
		return createTime;
	}
}
