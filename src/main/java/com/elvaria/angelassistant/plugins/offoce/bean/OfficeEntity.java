/*
 * Holds one announcement in the shape the list and detail requests return it. Gson fills it from
 * the data value, and the row holder and detail screen read it through the getters. It is
 * Serializable, so an instance can be put into an Intent or Bundle as a whole.
 */
package com.elvaria.angelassistant.plugins.offoce.bean;

import java.io.Serializable;

/**
 * 通知公告实体
 *
 */
public class OfficeEntity implements Serializable{
	/**
	 * Server key of the announcement. The list puts it into the intent, and the detail screen
	 * appends it to its request path.
	 */
	private long announcementsId;
	private String announcementsName;
	/**
	 * Time is kept as the text received and is shown without any formatting.
	 */
	private String announcementsTime;
	private String announcementsDepartment;
	/**
	 * Address that the detail screen loads into its WebView.
	 */
	private String officeUrl;
	
	/**
	 * Creates an empty instance whose fields the setters or Gson fill later.
	 */
	public OfficeEntity() {}
	
	/**
	 * Sets all five fields at once, in the order id, name, time, department, address.
	 */
	public OfficeEntity(long announcementsId, String announcementsName,String announcementsTime,String announcementsDepartment,String officeUrl) {
		this.announcementsId = announcementsId;
		this.announcementsName = announcementsName;
		this.announcementsTime = announcementsTime;
		this.announcementsDepartment = announcementsDepartment;
		this.officeUrl = officeUrl;
	}

	public long getAnnouncementsId() {
		return announcementsId;
	}

	public void setAnnouncementsId(long announcementsId) {
		this.announcementsId = announcementsId;
	}

	public String getAnnouncementsName() {
		return announcementsName;
	}

	public void setAnnouncementsName(String announcementsName) {
		this.announcementsName = announcementsName;
	}

	public String getAnnouncementsTime() {
		return announcementsTime;
	}

	public void setAnnouncementsTime(String announcementsTime) {
		this.announcementsTime = announcementsTime;
	}

	public String getAnnouncementsDepartment() {
		return announcementsDepartment;
	}

	public void setAnnouncementsDepartment(String announcementsDepartment) {
		this.announcementsDepartment = announcementsDepartment;
	}

	public String getOfficeUrl() {
		return officeUrl;
	}

	public void setOfficeUrl(String officeUrl) {
		this.officeUrl = officeUrl;
	}
}
