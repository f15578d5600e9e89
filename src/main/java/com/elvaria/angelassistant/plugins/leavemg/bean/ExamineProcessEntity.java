/*
 * Serializable bean that carries a comment-types string, a task id and a list of ExamineList
 * entries, the item type that LeaveAuditAdapter displays.
 */
package com.elvaria.angelassistant.plugins.leavemg.bean;

import java.io.Serializable;
import java.util.List;

public class ExamineProcessEntity implements Serializable{
	private String commentTypes;
	private String taskId; 
	/**
	 * No default list is created, so this stays null until setListHisTaskLog is called, and
	 * readers must check for null before iterating.
	 */
	private List<ExamineList> listHisTaskLog;
	
	public String getCommentTypes() {
		return commentTypes;
	}
	public void setCommentTypes(String commentTypes) {
		this.commentTypes = commentTypes;
	}
	public String getTaskId() {
		return taskId;
	}
	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
	public List<ExamineList> getListHisTaskLog() {
		return listHisTaskLog;
	}
	public void setListHisTaskLog(List<ExamineList> listHisTaskLog) {
		this.listHisTaskLog = listHisTaskLog;
	}
	
}
