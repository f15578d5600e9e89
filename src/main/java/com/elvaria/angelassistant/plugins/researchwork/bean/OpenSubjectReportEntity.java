/*
 * Read-only list row for an opening report. It holds six string fields, and each has a getter but
 * no setter, so other classes can read the values but cannot change them.
 */
package com.elvaria.angelassistant.plugins.researchwork.bean;

/**
 * 开题报告列表项
 */
public class OpenSubjectReportEntity {
    private String id;		// id
    private String applicantName;		// 申请人
    private String specialtyName;		// 专业名称
    private String topicName;		// 课题名称
    private String researchDirection;		// 研究方向
    /**
     * Kept as the server's string, so compare it with equals() rather than as a number.
     */
    private String status;		// 状态

    public String getId() {
        return id;
    }

    public String getApplicantName() {
        return applicantName;
    }

    public String getSpecialtyName() {
        return specialtyName;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getResearchDirection() {
        return researchDirection;
    }

    public String getStatus() {
        return status;
    }
}
