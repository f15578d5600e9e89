/*
 * Holds one graduate student's mid-term assessment as read-only strings.
 */
package com.elvaria.angelassistant.plugins.researchwork.bean;

/**
 * 中期考核实体
 */
public class MetaphaseExamEntity {
    private String userId;		// 研究生id
    private String name;		// 姓名
    private String specialtyName;		// 专业名称
    private String score;		// 评分
    /**
     * The grade code and score are independent strings; nothing here derives one from the other.
     */
    private String conclusion;		// 评级 1优 2良 3中 4差

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getSpecialtyName() {
        return specialtyName;
    }

    public String getScore() {
        return score;
    }

    public String getConclusion() {
        return conclusion;
    }
}
