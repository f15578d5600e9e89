package com.elvaria.angelassistant.plugins.courseschedule.bean;

/**
 * Plain bean for one scheduled lesson. Every field is a String, and all of them are null until
 * set.
 */
public class CourseEntity{

	/* 授课安排ID */
	private String courseArrangeId;
	
	/* 上课节次Id */
	private String timeIdStr; 
	
	/* 上课时间 */
	private String courseTime;

	/* 课程日期 */
	private String courseDate;

	/* 上课时间 */
	private String timeInfo;

	/* 上课地点 */
	private String courseAddress;

	/* 课程内容 */
	private String courseContent;

	/* 课程类型 */
	private String courseType;

	/* 授课专业 */
	private String courseDep;

	/* 授课老师 */
	private String teachName;

	/* 年级 */
	private String gradeNum;

	/* 班级 */
	private String classNum;
	
	/*二维码*/
	private String qrCodeUrl;
	
	
	public CourseEntity() {

	}


	/**
	 * @return String courseDate
	 * 课程日期
	 */
	public String getCourseDate() {
		// CourseAdapter compares this with String.equals against the header weekday strings, so
		// the format must match them character for character. It is also passed to
		// DateUtil.compareDate to pick the cell colour.
		return courseDate;
	}


	/**
	 * @param courseDate
	 * 课程日期
	 */
	public void setCourseDate(String courseDate) {
		this.courseDate = courseDate;
	}

	
	/**
	 * This is matched to CourseTime.getTimeId() by string equality, so "1" and "01" count as
	 * different periods.
	 */
	public String getTimeIdStr() {
		return timeIdStr;
	}


	public void setTimeIdStr(String timeIdStr) {
		this.timeIdStr = timeIdStr;
	}




	/**
	 * @return the courseArrangeId
	 */
	public String getCourseArrangeId() {
		return courseArrangeId;
	}


	/**
	 * @param courseArrangeId the courseArrangeId to set
	 */
	public void setCourseArrangeId(String courseArrangeId) {
		this.courseArrangeId = courseArrangeId;
	}


	/**
	 * @return the courseContent
	 */
	public String getCourseContent() {
		return courseContent;
	}

	/**
	 * @param courseContent
	 *            the courseContent to set
	 */
	public void setCourseContent(String courseContent) {
		this.courseContent = courseContent;
	}

	/**
	 * @return the courseDep
	 */
	public String getCourseDep() {
		return courseDep;
	}

	/**
	 * @param courseDep
	 *            the courseDep to set
	 */
	public void setCourseDep(String courseDep) {
		this.courseDep = courseDep;
	}
	
	/**
	 * @return the courseTime
	 */
	public String getCourseTime() {
		// SchedultAdapter takes characters 5 to 6 as the month and 8 to 9 as the day, so a
		// non-null value needs at least 10 characters.
		return courseTime;
	}

	/**
	 * @param courseTime the courseTime to set
	 */
	public void setCourseTime(String courseTime) {
		this.courseTime = courseTime;
	}
	
	/**
	 * @return the timeInfo
	 */
	public String getTimeInfo() {
		return timeInfo;
	}

	/**
	 * @param timeInfo
	 *            the timeInfo to set
	 */
	public void setTimeInfo(String timeInfo) {
		this.timeInfo = timeInfo;
	}

	/**
	 * @return the courseAddress
	 */
	public String getCourseAddress() {
		return courseAddress;
	}

	/**
	 * @param courseAddress
	 *            the courseAddress to set
	 */
	public void setCourseAddress(String courseAddress) {
		this.courseAddress = courseAddress;
	}

	/**
	 * @return the courseType
	 */
	public String getCourseType() {
		return courseType;
	}

	/**
	 * @param courseType
	 *            the courseType to set
	 */
	public void setCourseType(String courseType) {
		this.courseType = courseType;
	}

	/**
	 * @return the gradeNum
	 */
	public String getGradeNum() {
		return gradeNum;
	}

	/**
	 * @param gradeNum
	 *            the gradeNum to set
	 */
	public void setGradeNum(String gradeNum) {
		this.gradeNum = gradeNum;
	}

	/**
	 * @return the classNum
	 */
	public String getClassNum() {
		return classNum;
	}

	/**
	 * @param classNum
	 *            the classNum to set
	 */
	public void setClassNum(String classNum) {
		this.classNum = classNum;
	}
	
	/**
	 * @return the teachName
	 */
	public String getTeachName() {
		return teachName;
	}

	/**
	 * @param teachName the teachName to set
	 */
	public void setTeachName(String teachName) {
		this.teachName = teachName;
	}

	
	/**
	 * @return the qrCodeUrl
	 */
	public String getQrCodeUrl() {
		// This is a path, not a full URL. CourseDetailAdapter prefixes a server base, and null
		// skips loading the QR image.
		return qrCodeUrl;
	}


	/**
	 * @param qrCodeUrl the qrCodeUrl to set
	 */
	public void setQrCodeUrl(String qrCodeUrl) {
		this.qrCodeUrl = qrCodeUrl;
	}

}
