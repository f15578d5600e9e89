/*
 * Maps one row of the ORMLite table tb_SubjectOperation. Each row holds a question's text, answer
 * and up to ten option texts, together with paging fields and flags that record how a user has
 * dealt with the question: done, repeated, collected, marked wrong and annotated. Most members are
 * plain accessors for these columns. The methods with behaviour only change fields in memory:
 * setTMItem copies the ten options from another row, and the sign methods set or clear the error
 * and collect flags. The two wipe methods also clear the repeated and analysed flags. Nothing here
 * writes to the database, so a caller must save the object through its DAO for a change to
 * persist.
 */
package com.elvaria.angelassistant.plugins.libtest.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * @ClassName: LTSubjectEntity
 * @Description: 用于ormlite数据库存储操作数据的实体类
 */
@DatabaseTable(tableName = "tb_SubjectOperation")
public class LTSubjectEntity implements Serializable {

	/**
	 * @字段:serialVersionUID	序列化版本UID
	 */
	private static final long serialVersionUID = 1L;

	// ormlite数据库中，设置"_id"为自增长
	@DatabaseField(generatedId=true)
	private Integer _id;

	/**
	 * The wrapper-typed columns (Long, Double, Integer) read back as null when no value was set.
	 * The int and boolean columns further down fall back to 0 or false instead.
	 */
	@DatabaseField(columnName="userId")//用户编号
	private Long userId;
	
	@DatabaseField(columnName="tmId")
	private Long tmId;
	
	@DatabaseField(columnName="tmTmid")
	private Long tmTmid;
	
	@DatabaseField(columnName="treeId")//试题从属包编号
	private Long treeId;
	
	@DatabaseField(columnName="treeRoad")//练习包习题树根
	private String treeRoad;
	
	@DatabaseField(columnName="tmType")//题目类型
	private String tmType;
	
	/**
	 * Held as a Double wrapper, so a row with no mark gives null rather than 0.0, and unboxing it
	 * into a double without a check throws NullPointerException.
	 */
	@DatabaseField(columnName="tmMark")//分数
	private Double tmMark;
	
	@DatabaseField(columnName="tmDifficulty")//难度
	private Double tmDifficulty;
	
	@DatabaseField(columnName="tmCreatetime")
	private Long tmCreatetime;
	
	// ---------------------------------------------------------------------

	@DatabaseField(columnName="tmEndtime")
	private Long tmEndtime;
	
	@DatabaseField(columnName="tmBasetx")
	private String tmBasetx;
	
	@DatabaseField(columnName="tmShipin")
	private String tmShipin;
	
	@DatabaseField(columnName="accId")
	private Long accId;
	
	@DatabaseField(columnName="tmRequire")
	private String tmRequire;
	
	@DatabaseField(columnName="tmExplain")//试题解析
	private String tmExplain;
	
	@DatabaseField(columnName="tmContent")//题目正文
	private String tmContent;
	
	@DatabaseField(columnName="tmKnowledge")//知识
	private String tmKnowledge;
	
	@DatabaseField(columnName="tmAnswer")//题目标准答案
	private String tmAnswer;
	
	@DatabaseField(columnName="tmSyl")
	private String tmSyl;
	
	/**
	 * A primitive int, so a row that never set it carries 0 rather than null.
	 */
	@DatabaseField(columnName="tmIstg")
	private int tmIstg;
	
	@DatabaseField(columnName="tmUnknown")
	private String tmUnknown;
	
	// ---------------------------------------------------------------------

	// ================查询条件字段
	@DatabaseField(columnName="pageNum")//页码
	private int pageNum;
	
	/**
	 * Like pageNum, these positional values are ordinary columns, so they are saved with the row
	 * and read back as 0 when never set.
	 */
	@DatabaseField(columnName="subjectTotalCount")//题目总数
	private int subjectTotalCount;
	
	@DatabaseField(columnName="subjectPosition")//题目位置
	private int subjectPosition;
	
	// ================操作记录字段
	@DatabaseField(columnName="isDone")//题目是否已经做过
	private boolean isDone = false;

	//是否是填空题
	@DatabaseField(columnName="isFillBlack")
	private boolean isFillBlack = false;
	
	// 最大的填空题填写个数
	@DatabaseField(columnName="tmMaxNum")
	private int maxNum;
	
	
	// 试题树名称
	@DatabaseField(columnName="treeName")
	private String treeName;
	
	// 各选项的内容
	@DatabaseField(columnName="tmSelect0")
	private String tmSelect0;
	
	/**
	 * Options 1 to 9 repeat the pattern of option 0. setTMItem copies all ten, so any added option
	 * column has to be added there as well.
	 */
	@DatabaseField(columnName="tmSelect1")
	private String tmSelect1;
	
	@DatabaseField(columnName="tmSelect2")
	private String tmSelect2;
	
	@DatabaseField(columnName="tmSelect3")
	private String tmSelect3;
	
	@DatabaseField(columnName="tmSelect4")
	private String tmSelect4;
	
	@DatabaseField(columnName="tmSelect5")
	private String tmSelect5;
	
	@DatabaseField(columnName="tmSelect6")
	private String tmSelect6;
	
	@DatabaseField(columnName="tmSelect7")
	private String tmSelect7;
	
	@DatabaseField(columnName="tmSelect8")
	private String tmSelect8;
	
	@DatabaseField(columnName="tmSelect9")
	private String tmSelect9;

	// --------------------------------------------------------
	@DatabaseField(columnName="isRepeated")
	private boolean isRepeated = false;
	// 记录学生做题时的答案
	@DatabaseField(columnName="userAnswer")
	private String userAnswer;
	// 是否收藏
	@DatabaseField(columnName="isCollected")
	private boolean isCollected = false;
	// 收藏的时间
	@DatabaseField(columnName="lastCollectTime")
	private Long lastCollectTime;
	// 是否已经作为错题加进了错题集里面
	@DatabaseField(columnName="isError")
	private boolean isError = false;
	/**
	 * Neither updateErrorSign nor wipeErrorSign touches this time, so it keeps its last value
	 * after the error flag is cleared.
	 */
	@DatabaseField(columnName="lastErrorTime")
	private Long lastErrorTime;
	// 是否已经做过笔记
	@DatabaseField(columnName="isAnalysed")
	private boolean isAnalysed = false;
	
	//从另一道习题复制各选项内容
	public void setTMItem(LTSubjectEntity itemSelect) {
		// Copies only the ten option texts; the content, answer and every flag of this row stay as
		// they were. itemSelect must not be null, or the first getter call throws
		// NullPointerException. An option left unset in the source overwrites the matching option
		// here with null.
		this.setTmSelect0(itemSelect.getTmSelect0());
		this.setTmSelect1(itemSelect.getTmSelect1());
		this.setTmSelect2(itemSelect.getTmSelect2());
		this.setTmSelect3(itemSelect.getTmSelect3());
		this.setTmSelect4(itemSelect.getTmSelect4());
		this.setTmSelect5(itemSelect.getTmSelect5());
		this.setTmSelect6(itemSelect.getTmSelect6());
		this.setTmSelect7(itemSelect.getTmSelect7());
		this.setTmSelect8(itemSelect.getTmSelect8());
		this.setTmSelect9(itemSelect.getTmSelect9());
	}
	
	/**
	 * @Methods:updateErrorSign
	 * @Description:更新习题的错题标记
	 * @params:boolean，指定是否标记为错题
	 * @return:void
	 */
	public void updateErrorSign(boolean markSign){
		// Both branches amount to setError(markSign). Only isError changes here; the repeated and
		// analysed flags and lastErrorTime keep their values, which is where this differs from
		// wipeErrorSign.
		if(markSign){
			this.setError(true);
		}else{
			this.setError(false);
		}
	}
	
	// 清除错题标记
	public void wipeErrorSign(){
		// Clearing the error flag here also resets the repeated and analysed flags. isCollected
		// and lastErrorTime are left unchanged, so a favourite question stays a favourite.
		this.setError(false);
		
		// 并且清除其余的标记
		this.setRepeated(false);
		this.setAnalysed(false);
	}
	
	// 清除收藏标记
	public void wipeCollectSign(){
		// Works like wipeErrorSign but for favourites. isError and lastCollectTime are left as
		// they were, so a question can leave the favourites and still stay marked wrong.
		this.setCollected(false);
		
		// 并且清除其余的标记
		this.setRepeated(false);
		this.setAnalysed(false);
	}
	
	public int getMaxNum() {
		return maxNum;
	}

	public void setMaxNum(int maxNum) {
		this.maxNum = maxNum;
	}

	public boolean isFillBlack() {
		return isFillBlack;
	}

	public void setFillBlack(boolean isFillBlack) {
		this.isFillBlack = isFillBlack;
	}

	public String getTreeName() {
		return treeName;
	}

	public void setTreeName(String treeName) {
		this.treeName = treeName;
	}

	public int getTmIstg() {
		return tmIstg;
	}

	public void setTmIstg(int tmIstg) {
		this.tmIstg = tmIstg;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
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

	/**
	 * Holds null until ORMLite assigns the generated key, which happens when the row is created
	 * through a DAO.
	 */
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

	public Long getTmId() {
		return tmId;
	}

	public void setTmId(Long tmId) {
		this.tmId = tmId;
	}

	public Long getTmTmid() {
		return tmTmid;
	}

	public void setTmTmid(Long tmTmid) {
		this.tmTmid = tmTmid;
	}

	public Long getTreeId() {
		return treeId;
	}

	public void setTreeId(Long treeId) {
		this.treeId = treeId;
	}

	public String getTreeRoad() {
		return treeRoad;
	}

	public void setTreeRoad(String treeRoad) {
		this.treeRoad = treeRoad;
	}

	public String getTmType() {
		return tmType;
	}

	public void setTmType(String tmType) {
		this.tmType = tmType;
	}

	public Double getTmMark() {
		return tmMark;
	}

	public void setTmMark(Double tmMark) {
		this.tmMark = tmMark;
	}

	public Double getTmDifficulty() {
		return tmDifficulty;
	}

	public void setTmDifficulty(Double tmDifficulty) {
		this.tmDifficulty = tmDifficulty;
	}

	public Long getTmCreatetime() {
		return tmCreatetime;
	}

	public void setTmCreatetime(Long tmCreatetime) {
		this.tmCreatetime = tmCreatetime;
	}

	public Long getTmEndtime() {
		return tmEndtime;
	}

	public void setTmEndtime(Long tmEndtime) {
		this.tmEndtime = tmEndtime;
	}

	public String getTmBasetx() {
		return tmBasetx;
	}

	public void setTmBasetx(String tmBasetx) {
		this.tmBasetx = tmBasetx;
	}

	public String getTmShipin() {
		return tmShipin;
	}

	public void setTmShipin(String tmShipin) {
		this.tmShipin = tmShipin;
	}

	public Long getAccId() {
		return accId;
	}

	public void setAccId(Long accId) {
		this.accId = accId;
	}

	public String getTmRequire() {
		return tmRequire;
	}

	public void setTmRequire(String tmRequire) {
		this.tmRequire = tmRequire;
	}

	public String getTmExplain() {
		return tmExplain;
	}

	public void setTmExplain(String tmExplain) {
		this.tmExplain = tmExplain;
	}

	public String getTmContent() {
		return tmContent;
	}

	public void setTmContent(String tmContent) {
		this.tmContent = tmContent;
	}

	public String getTmKnowledge() {
		return tmKnowledge;
	}

	public void setTmKnowledge(String tmKnowledge) {
		this.tmKnowledge = tmKnowledge;
	}

	public String getTmAnswer() {
		return tmAnswer;
	}

	public void setTmAnswer(String tmAnswer) {
		this.tmAnswer = tmAnswer;
	}

	public String getTmSyl() {
		return tmSyl;
	}

	public void setTmSyl(String tmSyl) {
		this.tmSyl = tmSyl;
	}

	public String getTmUnknown() {
		return tmUnknown;
	}

	public void setTmUnknown(String tmUnknown) {
		this.tmUnknown = tmUnknown;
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

	public boolean isRepeated() {
		return isRepeated;
	}

	/**
	 * Besides direct calls, wipeErrorSign and wipeCollectSign both reset this flag to false.
	 */
	public void setRepeated(boolean isRepeated) {
		this.isRepeated = isRepeated;
	}

	public boolean isCollected() {
		return isCollected;
	}

	/**
	 * wipeCollectSign clears the favourite flag through this setter. No method here sets it to
	 * true, so callers do that directly.
	 */
	public void setCollected(boolean isCollected) {
		this.isCollected = isCollected;
	}

	public Long getLastCollectTime() {
		return lastCollectTime;
	}

	/**
	 * The sign methods never write this time, so a caller marking a favourite has to set it
	 * alongside setCollected.
	 */
	public void setLastCollectTime(Long lastCollectTime) {
		this.lastCollectTime = lastCollectTime;
	}

	public boolean isError() {
		return isError;
	}

	/**
	 * updateErrorSign and wipeErrorSign both change isError through this setter.
	 */
	public void setError(boolean isError) {
		this.isError = isError;
	}

	public Long getLastErrorTime() {
		return lastErrorTime;
	}

	/**
	 * Like lastCollectTime, this is only written by callers; marking or clearing the error flag
	 * here leaves it alone.
	 */
	public void setLastErrorTime(Long lastErrorTime) {
		this.lastErrorTime = lastErrorTime;
	}

	public boolean isAnalysed() {
		return isAnalysed;
	}

	/**
	 * Both wipe methods reset this flag to false along with isRepeated.
	 */
	public void setAnalysed(boolean isAnalysed) {
		this.isAnalysed = isAnalysed;
	}

	public String getTmSelect0() {
		return tmSelect0;
	}

	public void setTmSelect0(String tmSelect0) {
		this.tmSelect0 = tmSelect0;
	}

	public String getTmSelect1() {
		return tmSelect1;
	}

	public void setTmSelect1(String tmSelect1) {
		this.tmSelect1 = tmSelect1;
	}

	public String getTmSelect2() {
		return tmSelect2;
	}

	public void setTmSelect2(String tmSelect2) {
		this.tmSelect2 = tmSelect2;
	}

	public String getTmSelect3() {
		return tmSelect3;
	}

	public void setTmSelect3(String tmSelect3) {
		this.tmSelect3 = tmSelect3;
	}

	public String getTmSelect4() {
		return tmSelect4;
	}

	public void setTmSelect4(String tmSelect4) {
		this.tmSelect4 = tmSelect4;
	}

	public String getTmSelect5() {
		return tmSelect5;
	}

	public void setTmSelect5(String tmSelect5) {
		this.tmSelect5 = tmSelect5;
	}

	public String getTmSelect6() {
		return tmSelect6;
	}

	public void setTmSelect6(String tmSelect6) {
		this.tmSelect6 = tmSelect6;
	}

	public String getTmSelect7() {
		return tmSelect7;
	}

	public void setTmSelect7(String tmSelect7) {
		this.tmSelect7 = tmSelect7;
	}

	public String getTmSelect8() {
		return tmSelect8;
	}

	public void setTmSelect8(String tmSelect8) {
		this.tmSelect8 = tmSelect8;
	}

	public String getTmSelect9() {
		return tmSelect9;
	}

	public void setTmSelect9(String tmSelect9) {
		this.tmSelect9 = tmSelect9;
	}
	
	
}
