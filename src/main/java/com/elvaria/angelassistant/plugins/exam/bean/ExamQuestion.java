/*
 * Holds one exam question as a serializable bean: ids, type, mark, answer, options, explanation,
 * examinee data, and fields the exam-detail screen uses for the tree path, question count,
 * question order and answered flag. A compound question keeps its child questions in subTms as
 * further ExamQuestion objects, so questions form a tree that can be walked recursively. All state
 * is plain fields behind getters and setters with no checks. Only getTmBasetx changes what it
 * returns, by trimming.
 */
package com.elvaria.angelassistant.plugins.exam.bean;

import java.io.Serializable;
import java.util.List;

/**   
 * @Description:   考试的问题，包含复合题
 */
public class ExamQuestion implements Serializable {
	
	/**
	 * Fixed at 1 so serialized copies stay readable after compatible changes to the fields.
	 */
	private static final long serialVersionUID = 1L;
	/*
	 * 数据成员
	 */
	  private Long xxId;
	  private Long tmId;
	  private Long paperId;
	  private String tmType;// 题型
	  private Float tmMark;
	  private String tmAnswer;
	  private int tmIstg;
	  private Long tmTmid;
	  private String tmBasetx;
	  private String tmExplain;
	  /**
	   * Set independently of tmSelectNum; nothing keeps the option count equal to this list's
	   * size, and either may be null.
	   */
	  private List<String>tmSelectList;//选择题的选项
	  private Integer tmSelectNum;//选择题的选项个数
	  private String tmContent;
	  private String kDa;
	  private String examineeMark;
	  private Integer tmSign;
	  private List<ExamSign> examSigns;
	  /**
	   * Each child may carry its own subTms, so nesting can go several levels deep; null or empty
	   * means a simple question.
	   */
	  private List<ExamQuestion>subTms;//子题
	  private String treeRoadName;//考试详情界面考试树路径
	  private int questionNumber;//题目数量--考试详情界面考试树题目数
	  /**
	   * The answer-card fragment uses this value as the key into Constants.examAnswers when it
	   * looks up the examinee's answer, so it must match the key under which that answer was
	   * stored.
	   */
	  private int questionOrder;//第几题--考试详情界面考试题目题序
	  private int hasDone;//判断是否作答
	  private String problemName;
	  private String paperName;
	  public int getQuestionOrder() {
		return questionOrder;
	}

	public String getProblemName() {
		return problemName;
	}

	public void setProblemName(String problemName) {
		this.problemName = problemName;
	}

	public String getPaperName() {
		return paperName;
	}

	public void setPaperName(String paperName) {
		this.paperName = paperName;
	}

	public void setQuestionOrder(int questionOrder) {
		this.questionOrder = questionOrder;
	}

	/**
	 * getkDa/setkDa and getKDa/setKDa read and write the same kDa field, so a value set through
	 * either pair is seen by both.
	 */
	public String getkDa() {
		return kDa;
	}

	public void setkDa(String kDa) {
		this.kDa = kDa;
	}

	public int getHasDone() {
		return hasDone;
	}

	public void setHasDone(int hasDone) {
		this.hasDone = hasDone;
	}

	public int getQuestionNumber() {
		return questionNumber;
	}

	public void setQuestionNumber(int questionNumber) {
		this.questionNumber = questionNumber;
	}

	public String getTreeRoadName() {
		return treeRoadName;
	}

	public void setTreeRoadName(String treeRoadName) {
		this.treeRoadName = treeRoadName;
	}

	public Long getXxId() {
		return xxId;
	}

	/**
	 * The value stored here becomes the suffix of the bType, fs and da parameter names and the
	 * entry in tmIdList when a paper is submitted, so it must be unique within a paper.
	 */
	public void setXxId(Long regId) {
		this.xxId = regId;
	}

	public Long getPaperId() {
		return paperId;
	}

	public void setPaperId(Long paperId) {
		this.paperId = paperId;
	}

	public String getTmType() {
		return tmType;
	}

	public void setTmType(String tmType) {
		this.tmType = tmType;
	}

	public Float getTmMark() {
		return tmMark;
	}

	public void setTmMark(Float tmMark) {
		this.tmMark = tmMark;
	}

	public String getTmAnswer() {
		return tmAnswer;
	}

	public void setTmAnswer(String tmAnswer) {
		this.tmAnswer = tmAnswer;
	}

	public int getTmIstg() {
		return tmIstg;
	}

	public void setTmIstg(int tmIstg) {
		this.tmIstg = tmIstg;
	}

	public Long getTmTmid() {
		return tmTmid;
	}

	public void setTmTmid(Long tmTmid) {
		this.tmTmid = tmTmid;
	}

	public String getTmContent() {
		return tmContent;
	}

	public void setTmContent(String tmContent) {
		this.tmContent = tmContent;
	}

	public List<String> getTmSelectList() {
		return tmSelectList;
	}

	public void setTmSelectList(List<String> tmSelectList) {
		this.tmSelectList = tmSelectList;
	}

	/**
	 * Returns null for null, otherwise the value without leading or trailing whitespace, e.g. "  A
	 * " becomes "A"; the stored field itself keeps the spaces.
	 */
	public String getTmBasetx() {
		return tmBasetx==null?null:tmBasetx.trim();
	}

	public void setTmBasetx(String tmBasetx) {
		this.tmBasetx = tmBasetx;
	}

	public List<ExamQuestion> getSubTms() {
		return subTms;
	}

	public void setSubTms(List<ExamQuestion> subTms) {
		this.subTms = subTms;
	}

	public String getTmExplain() {
		return tmExplain;
	}

	public void setTmExplain(String tmExplain) {
		this.tmExplain = tmExplain;
	}

	public String getKDa() {
		return kDa;
	}

	public void setKDa(String da) {
		this.kDa = da;
	}

	public Integer getTmSign() {
		return tmSign;
	}

	public void setTmSign(Integer tmSign) {
		this.tmSign = tmSign;
	}

	public Long getTmId() {
		return tmId;
	}

	public void setTmId(Long tmId) {
		this.tmId = tmId;
	}

	public String getExamineeMark() {
		return examineeMark;
	}

	public void setExamineeMark(String examineeMark) {
		this.examineeMark = examineeMark;
	}

	public Integer getTmSelectNum() {
		return tmSelectNum;
	}

	public void setTmSelectNum(Integer tmSelectNum) {
		this.tmSelectNum = tmSelectNum;
	}
	
	

	public List<ExamSign> getExamSigns() {
		return examSigns;
	}

	public void setExamSigns(List<ExamSign> examSigns) {
		this.examSigns = examSigns;
	}

	@Override
	public String toString() {
		// Prints each sub-question through its own toString, so output grows with tree depth;
		// examSigns, questionOrder, problemName and paperName are not included.
		return "ExamQuestion [xxId=" + xxId + ", tmId=" + tmId + ", paperId="
				+ paperId + ", tmType=" + tmType + ", tmMark=" + tmMark
				+ ", tmAnswer=" + tmAnswer + ", tmIstg=" + tmIstg + ", tmTmid="
				+ tmTmid + ", tmBasetx=" + tmBasetx + ", tmExplain="
				+ tmExplain + ", tmSelectList=" + tmSelectList
				+ ", tmSelectNum=" + tmSelectNum + ", tmContent=" + tmContent +", kDa=" + kDa+", examineeMark=" + 
		examineeMark +", tmSign=" + tmSign+", treeRoadName="+treeRoadName
		+", questionNumber="+questionNumber +", hasDone="+hasDone +
				", subTms=" + subTms
				+ "]";
	}
	  

}
