package com.elvaria.angelassistant.plugins.advanceapply.bean;

/**
 * 月度考核列表的一条记录. monthlyReviewId、userName、courseNames 与考核汇总同名, 取自 ExamSummaryEntity.
 */
public class MonthExamEntity extends ExamSummaryEntity {
	private String reviewTime;	//考核月份
	private String createTime;	//创建时间
	private String state;	//状态: NO_SUBMIT / SUBMIT / PASS / JYC_NO_PASS

	public String getReviewTime() {
		return reviewTime;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getState() {
		return state;
	}
}
