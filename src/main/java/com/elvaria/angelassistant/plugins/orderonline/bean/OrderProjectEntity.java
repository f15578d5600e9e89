/*
 * Holds one project a trainee can book: its id, name and summary, all read-only strings.
 */
package com.elvaria.angelassistant.plugins.orderonline.bean;

/**
 * 学员可预约的项目
 */
public class OrderProjectEntity {
	private String reservePojectId;// 预约项目ID
	private String name;// 项目名称
	private String summary;// 项目简介

	public String getReservePojectId() {
		return reservePojectId;
	}

	public String getName() {
		return name;
	}

	public String getSummary() {
		return summary;
	}
}
