/*
 * Wraps a list of TeachingActivities that starts empty; the setter stores whatever reference it is
 * given, null included, in place of that list.
 */
package com.elvaria.angelassistant.plugins.teaching.bean;

import java.util.ArrayList;
import java.util.List;

/*
 *活动实体类
 */
public class ActivitiesList {
	private List<TeachingActivities> activitieslist;

	public ActivitiesList() {
		activitieslist = new ArrayList<TeachingActivities>();
	}

	public List<TeachingActivities> getActivitieslist() {
		return activitieslist;
	}

	public void setActivitieslist(List<TeachingActivities> activitieslist) {
		this.activitieslist = activitieslist;
	}
}
