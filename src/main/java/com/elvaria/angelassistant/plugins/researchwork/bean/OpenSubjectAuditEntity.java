/*
 * Holds one audit step's reviewer, time, opinion and status as mutable strings. A caller can
 * therefore build one instance per audit level from a detail object's flat fields, such as the
 * auditName, jysAudit and jycAudit groups in OpenSubjectReportDetailEntity.
 */
package com.elvaria.angelassistant.plugins.researchwork.bean;

/**
 * 开题审核信息(由详情的三级审核字段组装)
 */
public class OpenSubjectAuditEntity {
    private String auditName;		// 审核人
    private String auditTime;		// 审核时间
    private String auditOpinion;		// 审核意见
    private String auditStatus;		// 审核状态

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

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }
}
