/*
 * Models a test paper, its questions and their options with one recursive type. A paper fills
 * questionsDtoList; each question fills subject, optionScore, types and optionsDtoList; each
 * option fills options, content and checked. Only checked and answer have setters, so they carry
 * the user's input: checked marks a chosen option, and answer holds free text for an ANSWER
 * question.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.bean;

import java.util.List;

/**
 * 评测试题：同一类型用于试卷(questionsDtoList)、试题和试题选项(optionsDtoList)
 */
public class TestSubjectEntity {
	private String id;//试题或选项ID
	private List<TestSubjectEntity> questionsDtoList;//试卷中的试题
	private String subject;//题目
	private String optionScore;//分值
	private String types;//RADIO单选 CHECKBOX多选 JUDGMENT判断 ANSWER问答
	private List<TestSubjectEntity> optionsDtoList;//试题的选项
	private String options;//选项标号，如A
	private String content;//选项内容
	private boolean checked;//选项是否选中
	private String answer;//问答题的回答

	public List<TestSubjectEntity> getQuestionsDtoList() {
		return questionsDtoList;
	}

	public String getSubject() {
		return subject;
	}

	public String getOptionScore() {
		return optionScore;
	}

	public String getTypes() {
		return types;
	}

	public List<TestSubjectEntity> getOptionsDtoList() {
		return optionsDtoList;
	}

	public String getOptions() {
		return options;
	}

	public String getContent() {
		return content;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
