/*
 * Serializable attendance summary for one department. The three counts stay strings, so comparing
 * or summing them needs parsing first.
 */
package com.elvaria.angelassistant.plugins.depreport.bean;

import java.io.Serializable;

/**
 * 科室报到统计：科室、应到人数、实到人数、未到人数
 */
public class DepReportEntity implements Serializable {

	/**
	 * A fixed version id lets a serialized instance read back into this class while the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String depId;
	private String depName;
	// 应到
	private String userSumCount;
	// 实到
	private String registerCount;
	// 未到
	private String noRegisterCount;

	public String getDepId() {
		return depId;
	}

	public String getDepName() {
		return depName;
	}

	public String getUserSumCount() {
		return userSumCount;
	}

	public String getRegisterCount() {
		return registerCount;
	}

	public String getNoRegisterCount() {
		return noRegisterCount;
	}
}
