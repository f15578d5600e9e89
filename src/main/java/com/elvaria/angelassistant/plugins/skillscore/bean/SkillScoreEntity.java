/*
 * Holds a score table's item list; the getter returns that same list, not a copy.
 */
package com.elvaria.angelassistant.plugins.skillscore.bean;

import java.util.List;

/**
 * 评分表详情
 */
public class SkillScoreEntity {
	private List<DetilList> detailsList; // 评分项

	public List<DetilList> getDetailsList() {
		return detailsList;
	}
}
