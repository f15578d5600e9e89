/*
 * Holds one rotation department record: the user, the department, order, begin and end times,
 * state, approver, type, plan, class, suspension, remark and teacher names. It is a plain bean
 * with getters and setters. It also carries Chinese label constants, one per column, with
 * TABLE_ALIAS naming the record as a whole. Equality and hashing use podId alone. So two records
 * with the same podId count as the same element in sets and maps, whatever their other fields
 * hold.
 */
package com.elvaria.angelassistant.plugins.rotate.bean;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class RotaryDept implements Serializable {

	/**
	 * Identity key: equals and hashCode read only this field.
	 */
	private Long podId;

	private Long userId;

	private Long depId;

	private String ts;

	private Integer depOrder;

	private String beginTime;

	private String beginTimeString;

	private String endTime;

	private String endTimeString;

	/**
	 * Going by the ALIAS_POD_STATE label, 0 is the initial state, 99 in progress, 999 one
	 * department ended, 9999 whole rotation ended and 10000 stopped.
	 */
	private Integer podState;

	private Long spUserId;

	/**
	 * Per ALIAS_TYPE, 1 marks a required department and 2 an elective one.
	 */
	private Integer type;

	private String podTarget;

	private String podClass;

	/**
	 * Kept as a Long, unlike beginTime and endTime, which are Strings.
	 */
	private Long suspendTime;
	private String suspendTimeString;

	private String rbBz;

	private Long rtId;

	private String depName;

	/**
	 * Read and written only through getIsReport and setIsReport; there are no accessors named
	 * after the field.
	 */
	private String isRegister;
	
	/**
	 * Stores into isRegister.
	 */
	public void setIsReport(String isReport){
		this.isRegister=isReport;
	}
	private String teacherNames;

	public String getTeacherNames() {
		return teacherNames;
	}

	public void setTeacherNames(String teacherNames) {
		this.teacherNames = teacherNames;
	}

	public String getIsReport() {
		return isRegister;
	}

	public String getDepName() {
		return depName;
	}

	public void setDepName(String depName) {
		this.depName = depName;
	}

	/**
	 * Fixed serialization version, so serialized forms stay compatible while this value is
	 * unchanged.
	 */
	private static final long serialVersionUID = 5454155825314635342L;
	public static final String ALIAS_POD_ID = "ID";
	public static final String ALIAS_USER_ID = "住院医ID";
	public static final String ALIAS_DEP_ID = "科室ID";
	public static final String ALIAS_TS = "培训周期";
	public static final String ALIAS_DEP_ORDER = "科室顺序";
	public static final String ALIAS_BEGIN_TIME = "开始时间";
	public static final String ALIAS_END_TIME = "结束时间";
	public static final String ALIAS_POD_STATE = "轮转状态，初始是0，正在进行时99，单个结束时999，整个轮转结束是9999，终止轮转10000";
	public static final String ALIAS_SP_USER_ID = "审批人";
	public static final String ALIAS_TYPE = "1.必需轮转科室  2.选择轮转科室";
	public static final String ALIAS_POD_TARGET = "培训计划";
	public static final String ALIAS_POD_CLASS = "轮转所属分类，【进修生】【住院医】";
	public static final String ALIAS_SUSPEND_TIME = "暂停时间";
	public static final String ALIAS_RB_BZ = "轮转备注";
	public static final String ALIAS_RT_ID = "轮转专业指标id";
	public static final String TABLE_ALIAS = "轮转科室";
	public static final String FORMAT_BEGIN_TIME = "yyyy-MM-dd HH:mm:ss";
	public static final String FORMAT_END_TIME = "yyyy-MM-dd HH:mm:ss";
	public static final String FORMAT_SUSPEND_TIME = "yyyy-MM-dd HH:mm:ss";

	public RotaryDept() {
	}

	/**
	 * Sets only the key, which is enough for equals and hashCode lookups.
	 */
	public RotaryDept(Long podId) {
		this.podId = podId;
	}

	public void setPodId(Long value) {
		this.podId = value;
	}

	public Long getPodId() {
		return this.podId;
	}

	public void setUserId(Long value) {
		this.userId = value;
	}

	public Long getUserId() {
		return this.userId;
	}

	public void setDepId(Long value) {
		this.depId = value;
	}

	public Long getDepId() {
		return this.depId;
	}

	public void setTs(String value) {
		this.ts = value;
	}

	public String getTs() {
		return this.ts;
	}

	public void setDepOrder(Integer value) {
		this.depOrder = value;
	}

	public Integer getDepOrder() {
		return this.depOrder;
	}

	public void setBeginTime(String value) {
		this.beginTime = value;
	}

	public String getBeginTime() {
		return this.beginTime;
	}

	public void setEndTime(String value) {
		this.endTime = value;
	}

	public String getEndTime() {
		return this.endTime;
	}

	public void setPodState(Integer value) {
		this.podState = value;
	}

	public Integer getPodState() {
		return this.podState;
	}

	public void setSpUserId(Long value) {
		this.spUserId = value;
	}

	public Long getSpUserId() {
		return this.spUserId;
	}

	public void setType(Integer value) {
		this.type = value;
	}

	public Integer getType() {
		return this.type;
	}

	public void setPodTarget(String value) {
		this.podTarget = value;
	}

	public String getPodTarget() {
		return this.podTarget;
	}

	public void setPodClass(String value) {
		this.podClass = value;
	}

	public String getPodClass() {
		return this.podClass;
	}

	public void setSuspendTime(Long value) {
		this.suspendTime = value;
	}

	public Long getSuspendTime() {
		return this.suspendTime;
	}

	public void setRbBz(String value) {
		this.rbBz = value;
	}

	public String getRbBz() {
		return this.rbBz;
	}

	public void setRtId(Long value) {
		this.rtId = value;
	}

	public Long getRtId() {
		return this.rtId;
	}

	/**
	 * Uses HashCodeBuilder's defaults, start 17 and multiplier 37. A podId of 5 gives 17*37+5 =
	 * 634, and a null podId gives 629. It stays consistent with equals, since both look at podId
	 * only.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getPodId()).toHashCode();
	}

	@Override
	public String toString() {
		// Prints isRegister under the label isReport, and includes the three time-string fields.
		return "RotaryDept [podId=" + podId + ", userId=" + userId + ", depId="
				+ depId + ", ts=" + ts + ", depOrder=" + depOrder
				+ ", beginTime=" + beginTime + ", beginTimeString="
				+ beginTimeString + ", endTime=" + endTime + ", endTimeString="
				+ endTimeString + ", podState=" + podState + ", spUserId="
				+ spUserId + ", type=" + type + ", podTarget=" + podTarget
				+ ", podClass=" + podClass + ", suspendTime=" + suspendTime
				+ ", suspendTimeString=" + suspendTimeString + ", rbBz="
				+ rbBz + ", rtId=" + rtId + ", depName=" + depName
				+ ", isReport=" + isRegister + "]";
	}

	@Override
	public boolean equals(Object obj) {
		// The instanceof test also returns false for null, so no null check is needed before the
		// cast.
		if (!(obj instanceof RotaryDept)) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		RotaryDept other = (RotaryDept) obj;
		// Two records that both have a null podId compare equal.
		return new EqualsBuilder().append(getPodId(), other.getPodId())
				.isEquals();
	}

}
