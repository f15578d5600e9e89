/*
 * Read-only vote entry. votesNum is text, so counting or sorting by it needs parsing, and status
 * is compared as text.
 */
package com.elvaria.angelassistant.plugins.appraising.bean;

/**
 * 投票项目：状态 ONGOING 进行中、FINALLY 已结束，votesNum 为已投票数
 */
public class VoteEntity {

	private long id;
	private String title;
	private String status;
	private String startDate;
	private String endDate;
	private String votesNum;

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getStatus() {
		return status;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getVotesNum() {
		return votesNum;
	}
}
