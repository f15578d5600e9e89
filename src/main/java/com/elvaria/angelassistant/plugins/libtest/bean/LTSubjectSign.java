/*
 * Stores, through ORMLite, one user's practice state for one question in table
 * tb_PractiseSubjectSign: which paper it belongs to, its position, the user's and standard
 * answers, and the flags done, repeated, collected, error and analysed, some with their own
 * timestamps. Callers read and write the state through plain getters and setters. wipeErrorSign
 * and wipeCollectSign clear one main flag together with the repeated and analysed flags.
 * subjectCursor lives only in memory alongside the stored columns.
 */
package com.elvaria.angelassistant.plugins.libtest.bean;

import android.database.Cursor;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "tb_PractiseSubjectSign")
public class LTSubjectSign implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * generatedId lets the database assign _id on insert, so it is null on an object that has not
	 * yet been created in the table.
	 */
	@DatabaseField(generatedId = true)
	private Integer _id; 
	
	/**
	 * The id fields are boxed Long, so they stay null until set, and that null is what gets
	 * stored.
	 */
	@DatabaseField(columnName = "userId")
	private Long userId;
	
	@DatabaseField(columnName = "subjectId")
	private Long subjectId;
	
	@DatabaseField(columnName = "subjectTreeId")
	private Long subjectTreeId;
	
	/**
	 * The int columns default to 0 when never set, so 0 cannot tell "unset" apart from a real
	 * zero.
	 */
	@DatabaseField(columnName = "subjectTotalCount")
	private int subjectTotalCount;
	@DatabaseField(columnName = "subjectPosition")
	private int subjectPosition;
	@DatabaseField(columnName = "paperName")
	private String paperName;
	/**
	 * Every boolean flag starts false, so a freshly built row has no marks.
	 */
	@DatabaseField(columnName = "isDone")
	private boolean isDone = false;
	@DatabaseField(columnName = "userAnswer")
	private String userAnswer;
	@DatabaseField(columnName = "standardAnswer")
	private String standardAnswer;
	@DatabaseField(columnName = "subjectType")
	private String subjectType;
	@DatabaseField(columnName = "lastModifyTime")
	private Long lastModifyTime;
	@DatabaseField(columnName = "isRepeated")
	private boolean isRepeated = false;
	
	/**
	 * Setting isCollected or isError does not touch lastCollectTime or lastErrorTime; callers must
	 * set the matching time themselves.
	 */
	@DatabaseField(columnName = "isCollected")
	private boolean isCollected = false;
	
	
	@DatabaseField(columnName = "lastCollectTime")
	private Long lastCollectTime;
	
	@DatabaseField(columnName = "isError")
	private boolean isError = false;
	
	@DatabaseField(columnName = "lastErrorTime")
	private Long lastErrorTime;
	
	@DatabaseField(columnName = "isAnalysed")
	private boolean isAnalysed = false;
	
	private Cursor subjectCursor;
	
	/**
	 * Both branches amount to setError(isError); lastErrorTime is left unchanged.
	 */
	public void updateErrorSign(boolean isError){
		if(isError){
			setError(true);
		}else{
			setError(false);
		}
	}
	
	/**
	 * Also clears repeated and analysed, so a question that is still collected loses those two
	 * flags too; lastErrorTime is kept.
	 */
	public void wipeErrorSign(){
		setError(false);
		setRepeated(false);
		setAnalysed(false);
	}
	
	/**
	 * Mirrors wipeErrorSign for the collected flag, again clearing the shared repeated and
	 * analysed flags and keeping lastCollectTime.
	 */
	public void wipeCollectSign(){
		setCollected(false);
		setRepeated(false);
		setAnalysed(false);
	}
	
	public Integer get_id() {
		return _id;
	}

	public void set_id(Integer _id) {
		this._id = _id;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Long getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(Long subjectId) {
		this.subjectId = subjectId;
	}

	public Long getSubjectTreeId() {
		return subjectTreeId;
	}

	public void setSubjectTreeId(Long subjectTreeId) {
		this.subjectTreeId = subjectTreeId;
	}

	public int getSubjectTotalCount() {
		return subjectTotalCount;
	}

	public void setSubjectTotalCount(int subjectTotalCount) {
		this.subjectTotalCount = subjectTotalCount;
	}

	public int getSubjectPosition() {
		return subjectPosition;
	}

	public void setSubjectPosition(int subjectPosition) {
		this.subjectPosition = subjectPosition;
	}
	
	public String getPaperName() {
		return paperName;
	}

	public void setPaperName(String paperName) {
		this.paperName = paperName;
	}

	public boolean isDone() {
		return isDone;
	}

	public void setDone(boolean isDone) {
		this.isDone = isDone;
	}

	public String getUserAnswer() {
		return userAnswer;
	}

	public void setUserAnswer(String userAnswer) {
		this.userAnswer = userAnswer;
	}

	public String getStandardAnswer() {
		return standardAnswer;
	}

	public void setStandardAnswer(String standardAnswer) {
		this.standardAnswer = standardAnswer;
	}

	public String getSubjectType() {
		return subjectType;
	}

	public void setSubjectType(String subjectType) {
		this.subjectType = subjectType;
	}
	
	public Long getLastModifyTime() {
		return lastModifyTime;
	}

	public void setLastModifyTime(Long lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}

	public boolean isRepeated() {
		return isRepeated;
	}

	public void setRepeated(boolean isRepeated) {
		this.isRepeated = isRepeated;
	}

	public boolean isCollected() {
		return isCollected;
	}

	public void setCollected(boolean isCollected) {
		this.isCollected = isCollected;
	}

	public Long getLastCollectTime() {
		return lastCollectTime;
	}

	public void setLastCollectTime(Long lastCollectTime) {
		this.lastCollectTime = lastCollectTime;
	}

	public boolean isError() {
		return isError;
	}

	public void setError(boolean isError) {
		this.isError = isError;
	}

	public Long getLastErrorTime() {
		return lastErrorTime;
	}

	public void setLastErrorTime(Long lastErrorTime) {
		this.lastErrorTime = lastErrorTime;
	}

	public boolean isAnalysed() {
		return isAnalysed;
	}

	public void setAnalysed(boolean isAnalysed) {
		this.isAnalysed = isAnalysed;
	}
	
	
	public Cursor getSubjectCursor() {
		return subjectCursor;
	}

	public void setSubjectCursor(Cursor subjectCursor) {
		this.subjectCursor = subjectCursor;
	}


	/**
	 * The text starts with "PractiseSubjectSign" and ends with the cursor's own toString, or
	 * "null" when no cursor is set.
	 */
	@Override
	public String toString() {
		return "PractiseSubjectSign [_id=" + _id + ", userId=" + userId
				+ ", subjectId=" + subjectId + ", subjectTreeId="
				+ subjectTreeId + ", subjectTotalCount=" + subjectTotalCount
				+ ", subjectPosition=" + subjectPosition + ", paperName="
				+ paperName + ", isDone=" + isDone + ", userAnswer="
				+ userAnswer + ", standardAnswer=" + standardAnswer
				+ ", subjectType=" + subjectType + ", lastModifyTime="
				+ lastModifyTime + ", isRepeated=" + isRepeated
				+ ", isCollected=" + isCollected + ", lastCollectTime="
				+ lastCollectTime + ", isError=" + isError + ", lastErrorTime="
				+ lastErrorTime + ", isAnalysed=" + isAnalysed
				+ ", subjectCursor=" + subjectCursor + "]";
	}
}
