/*
 * Holds a defense application's detail as read-only values: expert group, time and place,
 * pre-defense flag, degree type, tutor, training plan, topic approval and report forms, status and
 * committee members. The members are of the element type that DefenseMemberAdapter lists.
 */
package com.elvaria.angelassistant.plugins.researchwork.bean;

import java.util.List;

/**
 * 答辩申请详情
 */
public class DefenseApplyEntity {
    private String defenseSpecialist;		// 答辩专家组
    private String defenseTime;		// 答辩时间
    private String defensePlace;		// 答辩地点
    /**
     * Only "1" means a pre-defense; any other value, null included, reads as not.
     */
    private String isPreDefense;		// 是否预答辩 1是
    private String degreeType;		// 学位类型 MASTER/DOCTOR
    private String tutorName;		// 导师
    private String trainingPlan;		// 培养计划
    private String openTopicApplication;		// 开题审批表
    private String openTopicReport;		// 开题报告表
    private String status;		// 审核状态
    /**
     * Null unless set, and DefenseMemberAdapter calls size on its list directly, so check this
     * before handing it over.
     */
    private List<DefenseMemberEntity> memberList;		// 成员

    public String getDefenseSpecialist() {
        return defenseSpecialist;
    }

    public String getDefenseTime() {
        return defenseTime;
    }

    public String getDefensePlace() {
        return defensePlace;
    }

    public String getIsPreDefense() {
        return isPreDefense;
    }

    public String getDegreeType() {
        return degreeType;
    }

    public String getTutorName() {
        return tutorName;
    }

    public String getTrainingPlan() {
        return trainingPlan;
    }

    public String getOpenTopicApplication() {
        return openTopicApplication;
    }

    public String getOpenTopicReport() {
        return openTopicReport;
    }

    public String getStatus() {
        return status;
    }

    public List<DefenseMemberEntity> getMemberList() {
        return memberList;
    }
}
