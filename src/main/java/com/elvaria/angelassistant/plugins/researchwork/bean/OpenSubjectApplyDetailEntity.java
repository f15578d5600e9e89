/*
 * Holds one thesis-proposal application as a plain mutable bean: the applicant's identity and
 * specialty, the proposed thesis and its summary, a status, and three sets of review results, each
 * made of a reviewer name, a time and an opinion. Every value, dates and times included, is kept
 * as a String exactly as set, with no parsing, defaults or checks, so each field stays null until
 * its setter runs. Unlike the list-item bean beside it, the class does not implement Serializable,
 * so it cannot be put into an Intent or Bundle as a Serializable extra.
 */
package com.elvaria.angelassistant.plugins.researchwork.bean;

/**
 * 开题申请实体
 */

public class OpenSubjectApplyDetailEntity {
    private String id ;                   // id
    private String name ;                 // 研究生姓名
    private String studentId ;            // 学号
    /**
     * Kept apart from specialtyCode and specialtyName; nothing here links these three fields or
     * keeps them consistent with each other.
     */
    private String boundary;              // 专业方向
    private String phone ;                // 手机号
    private String specialtyCode ;        // 专业代码
    private String specialtyName ;        // 专业名称
    private String researchDirection ;    // 研究方向
    private String thesisTitle ;          // 论文题目
    private String place ;                // 地点
    /**
     * A free-form String; any date format or validation is up to whoever fills this bean.
     */
    private String applicationDate ;      // 申请日期
    private String projectSummary ;       //课题摘要
    /**
     * Stored as given; no fixed set of status values is enforced here.
     */
    private String status;                // 状态
    /**
     * First of three parallel review groups: the unprefixed group, the jys group and the jyc group
     * each pair a name, a time and an opinion, and setting one group leaves the others untouched.
     */
    private String auditName ;            // 审核人
    private String auditTime ;            // 审核时间
    private String auditOpinion ;         // 审核意见

    /**
     * Independent of the unprefixed audit fields above, so code filling the jys stage has to set
     * its name, time and opinion together to keep the group consistent.
     */
    private String jysAuditName ;         // 教研室审核人
    private String jysAuditTime ;         // 教研室审核时间
    private String jysAuditOpinion ;      // 教研室审核意见

    /**
     * Same shape as the jys group, for the jyc stage, and equally independent of it.
     */
    private String jycAuditName ;         // 教育处审核人
    private String jycAuditTime ;         // 教育处审核时间
    private String jycAuditOpinion ;      // 教育处审核意见

    /**
     * Each accessor reads or writes its field directly with no copying or trimming; a setter given
     * null stores null.
     */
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

    public String getAuditName() {
        return auditName;
    }

    public void setAuditName(String auditName) {
        this.auditName = auditName;
    }

    public String getAuditTime() {
        return auditTime;
    }

    public void setAuditTime(String auditTime) {
        this.auditTime = auditTime;
    }

    public String getAuditOpinion() {
        return auditOpinion;
    }

    public void setAuditOpinion(String auditOpinion) {
        this.auditOpinion = auditOpinion;
    }

    public String getJysAuditName() {
        return jysAuditName;
    }

    public void setJysAuditName(String jysAuditName) {
        this.jysAuditName = jysAuditName;
    }

    public String getJysAuditTime() {
        return jysAuditTime;
    }

    public void setJysAuditTime(String jysAuditTime) {
        this.jysAuditTime = jysAuditTime;
    }

    public String getJysAuditOpinion() {
        return jysAuditOpinion;
    }

    public void setJysAuditOpinion(String jysAuditOpinion) {
        this.jysAuditOpinion = jysAuditOpinion;
    }

    public String getJycAuditName() {
        return jycAuditName;
    }

    public void setJycAuditName(String jycAuditName) {
        this.jycAuditName = jycAuditName;
    }

    public String getJycAuditTime() {
        return jycAuditTime;
    }

    public void setJycAuditTime(String jycAuditTime) {
        this.jycAuditTime = jycAuditTime;
    }

    public String getJycAuditOpinion() {
        return jycAuditOpinion;
    }

    public void setJycAuditOpinion(String jycAuditOpinion) {
        this.jycAuditOpinion = jycAuditOpinion;
    }


}
