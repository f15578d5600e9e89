package com.elvaria.angelassistant.plugins.orderonline.bean;

import java.io.Serializable;

/**
 * Pairs a time label with a checked flag and implements Serializable, so both fields are written
 * when an instance is serialized.
 */
public class TimeSlotEntity implements Serializable{

	private String timeName;
	private boolean check;

	public String getTimeName() {
		return timeName;
	}

	public void setTimeName(String timeName) {
		this.timeName = timeName;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	/**
	 * The only constructor, so both values must be given up front; setCheck can flip the flag
	 * later.
	 */
	public TimeSlotEntity(String timeName, boolean check) {
		super();
		this.timeName = timeName;
		this.check = check;
	}
}
