/*
 * Holds one row of the thesis-proposal application list as a mutable, Serializable bean of String
 * fields. It carries the applicant, specialty, thesis, place, date, summary and status fields also
 * found in the detail bean, plus an applicant type. It has none of the review fields, so reviewer
 * results come only from the detail bean. Values are stored as set, with no parsing or checks.
 */
package com.elvaria.angelassistant.plugins.researchwork.bean;

import java.io.Serializable;

/**
 * 开题申请列表项
 */

public class OpenSubjectApplyEntity implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives the stream version from the class shape;
     * adding, removing or retyping a field changes that version and stops objects serialized
     * before the change from being read back.
     */
    private String id ;                   // id
    private String name ;                 // 姓名
    private String studentId ;            // 学号
    private String boundary;              // 专业方向
    private String phone ;                // 手机号
    private String specialtyCode ;        // 专业代码
    private String specialtyName ;        // 专业名称
    /**
     * Present only in this list bean; the detail bean has no applicant type.
     */
    private String applicantType ;        // 申请人类型
    private String researchDirection ;    // 研究方向
    private String thesisTitle ;          // 论文题目
    private String place ;                // 开题地点
    private String applicationDate ;      // 申请日期
    private String projectSummary ;       //课题摘要
    /**
     * Every field is a String, which is serializable; adding a field of a non-serializable type
     * would make serializing this bean throw.
     */
    private String status;                // 状态

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getBoundary() {
        return boundary;
    }

    public void setBoundary(String boundary) {
        this.boundary = boundary;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSpecialtyCode() {
        return specialtyCode;
    }

    public void setSpecialtyCode(String specialtyCode) {
        this.specialtyCode = specialtyCode;
    }

    public String getSpecialtyName() {
        return specialtyName;
    }

    public void setSpecialtyName(String specialtyName) {
        this.specialtyName = specialtyName;
    }

    public String getApplicantType() {
        return applicantType;
    }

    public void setApplicantType(String applicantType) {
        this.applicantType = applicantType;
    }

    public String getResearchDirection() {
        return researchDirection;
    }

    public void setResearchDirection(String researchDirection) {
        this.researchDirection = researchDirection;
    }

    public String getThesisTitle() {
        return thesisTitle;
    }

    public void setThesisTitle(String thesisTitle) {
        this.thesisTitle = thesisTitle;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getApplicationDate() {
        return applicationDate;
    }

    public void setApplicationDate(String applicationDate) {
        this.applicationDate = applicationDate;
    }

    public String getProjectSummary() {
        return projectSummary;
    }

    public void setProjectSummary(String projectSummary) {
        this.projectSummary = projectSummary;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
