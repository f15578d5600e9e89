/*
 * Holds one row of the defense application list; it is Serializable so a summary row can travel in
 * an Intent to the detail page. Every field is a read-only string, including isPreDefense with its
 * "1" and "2" codes, and the audit status is kept apart from the defense result.
 */
package com.elvaria.angelassistant.plugins.researchwork.bean;

import java.io.Serializable;

/**
 * 答辩申请列表项 (答辩汇总的一行随 Intent 交给详情页)
 */
public class DefenseEntity implements Serializable {
    private String id;		// id
    private String applicantName;		// 申请人
    private String defenseSpecialist;		// 答辩专家组
    private String defenseTime;		// 答辩时间
    private String defensePlace;		// 答辩地点
    private String isPreDefense;		// 是否预答辩 1是 2否
    private String specialtyName;		// 专业名称
    private String status;		// 审核状态
    private String resultStatus;		// 答辩结果

    public String getId() {
        return id;
    }

    public String getApplicantName() {
        return applicantName;
    }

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

    public String getSpecialtyName() {
        return specialtyName;
    }

    public String getStatus() {
        return status;
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
