/*
 * Pairs an impression label with a Boolean checked flag; EvaluateFragment shows impressName on
 * each grid checkbox but keeps the checked state in its own map rather than here.
 */
package com.elvaria.angelassistant.plugins.evaluate.bean;

import java.io.Serializable;

public class ImpressEntity implements Serializable {
	private String impressName;
	
	private Boolean isChecked;
	
	public ImpressEntity(String impressName, Boolean isChecked) {
		super();
		this.impressName = impressName;
		this.isChecked = isChecked;
	}

	public ImpressEntity() {
		super();
	}
	
	public String getImpressName() {
		return impressName;
	}
	public void setImpressName(String impressName) {
		this.impressName = impressName;
	}
	public Boolean getIsChecked() {
		return isChecked;
	}
	public void setIsChecked(Boolean isChecked) {
		this.isChecked = isChecked;
	}
	 
}
