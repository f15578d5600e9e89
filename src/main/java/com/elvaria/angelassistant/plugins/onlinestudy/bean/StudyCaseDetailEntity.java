/*
 * Holds a case detail's title and brief as read-only strings.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.bean;

/**
 * 病例详情
 */
public class StudyCaseDetailEntity {
	private String title;//病例名称
	private String brief;//病例简介

	public String getTitle() {
		return title;
	}

	public String getBrief() {
		return brief;
	}
}
