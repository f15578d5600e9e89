/*
 * Marks one answer choice or blank for a question: its text, whether it is chosen, and the
 * question number it belongs to.
 */
package com.elvaria.angelassistant.plugins.exam.bean;

import java.io.Serializable;

/**
 * 题目的作答标记：选项或填空的内容、是否选中，以及所属题号
 */
public class ExamSign implements Serializable {

	private static final long serialVersionUID = 1L;

	private String content;
	private boolean checked;
	/** 作为答案表 Map&lt;Integer,String&gt; 的键，须为 Integer */
	private Integer tmId;

	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	public Integer getTmId() {
		return tmId;
	}
	/**
	 * Takes an int and boxes it into the Integer field, so tmId is null only until this is first
	 * called.
	 */
	public void setTmId(int tmId) {
		this.tmId = tmId;
	}
}
