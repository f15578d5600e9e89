/*
 * Holds one graduation application's audit record: the applicant's id, name, student number,
 * phone, specialty, paper, leaving date, year and status, plus lists of review messages and
 * attached files. Only name, paper, boundary and status can be changed after creation, so code
 * that edits a record can adjust just those four.
 */
package com.elvaria.angelassistant.plugins.researchwork.bean;

import java.util.List;

/**
 * 毕业申请审核记录实体
 */
public class AuditingRecordEntity {
    private String id;		// id
    private String name;		// 姓名
    private String studentId;		// 学号
    private String phone;		// 手机号
    private String specialtyName;		// 专业名称
    private String specialtyCode;		// 专业代码
    private String paper;		// 论文
    private String leaveDate;		// 离校日期
    private String boundary;		// 年届
    private String status;		// 状态
    /**
     * Both lists are null unless filled from data, because nothing here initializes them; check
     * them before iterating.
     */
    private List<ReviewMessageEntity> userReviewList;		// 审核记录
    private List<FileEntity> fileList;		// 附件

    public String getId() {
        return id;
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

    public String getPhone() {
        return phone;
    }

    public String getSpecialtyName() {
        return specialtyName;
    }

    public String getSpecialtyCode() {
        return specialtyCode;
    }

    public String getPaper() {
        return paper;
    }

    public void setPaper(String paper) {
        this.paper = paper;
    }

    public String getLeaveDate() {
        return leaveDate;
    }

    public String getBoundary() {
        return boundary;
    }

    public void setBoundary(String boundary) {
        this.boundary = boundary;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<ReviewMessageEntity> getUserReviewList() {
        return userReviewList;
    }

    public List<FileEntity> getFileList() {
        return fileList;
    }
}
