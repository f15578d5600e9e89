/*
 * Holds one requirement row as three strings, requiredName, requiredNum and userNum, all stored
 * without conversion. It is the element type of ExaminDetailEntity's depRequired list and the item
 * type that CaseRecordAdapter binds.
 */
package com.elvaria.angelassistant.plugins.outdep.bean;

import java.io.Serializable;

public class DepRequiredList implements Serializable {
	private String	requiredName;
	private String	requiredNum;
	private String	userNum;

	public String getRequiredName() {
		return requiredName;
	}

	public void setRequiredName(String requiredName) {
		this.requiredName = requiredName;
	}

	public String getRequiredNum() {
		return requiredNum;
	}

	public void setRequiredNum(String requiredNum) {
		this.requiredNum = requiredNum;
	}

	public String getUserNum() {
		return userNum;
	}

	public void setUserNum(String userNum) {
		this.userNum = userNum;
	}

}
