/*
 * Holds an opening-topic report's detail as read-only strings: the student's personal data, the
 * topic and tutor, the meeting record and the review outcome. The audit data is flattened into
 * three groups, each with a name, a time and an opinion: the plain auditName group, then the jys
 * group for the teaching-office level and the jyc group for the education-office level. Each group
 * can be copied into an OpenSubjectAuditEntity so the steps can be listed.
 */
package com.elvaria.angelassistant.plugins.researchwork.bean;

/**
 * 开题报告详情, 审核字段与开题申请详情相同
 */

public class OpenSubjectReportDetailEntity {
    private String name;		// 研究生姓名
    private String pinyin;		// 姓名拼音
    /**
     * A code, BOY or GIRL, not display text, so a label must be chosen from it.
     */
    private String sex;		// 性别 BOY/GIRL
    /**
     * Year then month with no separator; for example, "199005" is May 1990, and splitting at index
     * 4 gives the year and the month.
     */
    private String birthDate;		// 出生年月 yyyyMM
    private String entranceDate;		// 入学日期
    private String specialtyName;		// 专业名称
    private String researchDirection;		// 研究方向
    private String topicName;		// 课题名称
    private String tutorName;		// 导师
    private String positionalTitle;		// 导师职称
    private String groupMembers;		// 指导小组成员
    private String reportDate;		// 报告日期
    /**
     * A head count kept as a string; parse it before doing any arithmetic.
     */
    private String attendance;		// 出席人数
    private String moderator;		// 主持人
    private String recorder;		// 记录人
    private String evaluationOpinion;		// 出席人员评议意见
    /**
     * The overall state of the report, kept apart from each audit group's own opinion.
     */
    private String status;		// 状态
    private String auditName;		// 审核人
    private String auditTime;		// 审核时间
    private String auditOpinion;		// 审核意见
    /**
     * The jys and jyc groups are null when their level has not audited, so check them before
     * building an audit entry.
     */
    private String jysAuditName;		// 教研室审核人
    private String jysAuditTime;		// 教研室审核时间
    private String jysAuditOpinion;		// 教研室审核意见
    private String jycAuditName;		// 教育处审核人
    private String jycAuditTime;		// 教育处审核时间
    private String jycAuditOpinion;		// 教育处审核意见

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getEntranceDate() {
        return entranceDate;
    }

    public String getSpecialtyName() {
        return specialtyName;
    }

    public String getResearchDirection() {
        return researchDirection;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getTutorName() {
        return tutorName;
    }

    public String getPositionalTitle() {
        return positionalTitle;
    }

    public String getGroupMembers() {
        return groupMembers;
    }

    public String getReportDate() {
        return reportDate;
    }

    public String getAttendance() {
        return attendance;
    }

    public String getModerator() {
        return moderator;
    }

    public String getRecorder() {
        return recorder;
    }

    public String getEvaluationOpinion() {
        return evaluationOpinion;
    }

    public String getStatus() {
        return status;
    }

    public String getAuditName() {
        return auditName;
    }

    public String getAuditTime() {
        return auditTime;
    }

    public String getAuditOpinion() {
        return auditOpinion;
    }

    public String getJysAuditName() {
        return jysAuditName;
    }

    public String getJysAuditTime() {
        return jysAuditTime;
    }

    public String getJysAuditOpinion() {
        return jysAuditOpinion;
    }

    public String getJycAuditName() {
        return jycAuditName;
    }

    public String getJycAuditTime() {
        return jycAuditTime;
    }

    public String getJycAuditOpinion() {
        return jycAuditOpinion;
    }
}
