/*
 * Read-only holder for the unit id: with only a getter, the field is filled by the JSON mapping
 * that restores it.
 */
package com.elvaria.angelassistant.bean;

/**
 * 所属单位, 以JSON存入SharedPreferences("BusinessEntity").
 */
public class BusinessEntity {
	private String enterpriseId; // 单位id

	public String getEnterpriseId() {
		return enterpriseId;
	}
}
