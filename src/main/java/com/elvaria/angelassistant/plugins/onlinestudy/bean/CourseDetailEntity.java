/*
 * Holds one course's detail as plain mutable fields with getters and setters and no logic of its
 * own. Text fields and the three weights are strings. The teaching plan is a list of
 * CoursePlanEntity, and quality evaluations are split into three lists by who gave them.
 * CourseEvaluateWorkFragment reads the plan list from the instance held in the static
 * CourseMoreInfoActivity.courseDetail.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.bean;

import java.util.List;

public class CourseDetailEntity {
    private String title;//课程标题
    private String direction;//课程方向
    private String logo;//课程标识
    private String remark;//课程简介
    private String outline;//课程大纲
    /**
     * Teaching plan entries. CourseEvaluateWorkFragment shows its empty view when this is null or
     * empty, and otherwise hands the list straight to its adapter.
     */
    private List<CoursePlanEntity> planDtoList;
    /**
     * The weights are kept as text, so any arithmetic on them needs parsing by the reader. Nothing
     * here checks their format or range.
     */
    private String studentWeight;//学员的权重
    private String peersWeight;//同僚的权重
    private String superiorsWeight;//上级的权重
    /**
     * The field has the same type as its holder, so one detail can carry another detail as its
     * evaluation part. The getter returns null when it was never set.
     */
    private CourseDetailEntity evaluate;
    private List<CourseQualityEvaluateEntity> studentEvaluate;//学员评价
    private List<CourseQualityEvaluateEntity> peersEvaluate;//同僚评价
    private List<CourseQualityEvaluateEntity> superiorsEvaluate;//上级评价

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOutline() {
        return outline;
    }

    public void setOutline(String outline) {
        this.outline = outline;
    }

    /**
     * Returns the stored list reference itself, so changes made through it are seen by every
     * holder of this object.
     */
    public List<CoursePlanEntity> getPlanDtoList() {
        return planDtoList;
    }

    public void setPlanDtoList(List<CoursePlanEntity> planDtoList) {
        this.planDtoList = planDtoList;
    }

    public String getStudentWeight() {
        return studentWeight;
    }

    public void setStudentWeight(String studentWeight) {
        this.studentWeight = studentWeight;
    }

    public String getPeersWeight() {
        return peersWeight;
    }

    public void setPeersWeight(String peersWeight) {
        this.peersWeight = peersWeight;
    }

    public String getSuperiorsWeight() {
        return superiorsWeight;
    }

    public void setSuperiorsWeight(String superiorsWeight) {
        this.superiorsWeight = superiorsWeight;
    }

    public CourseDetailEntity getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(CourseDetailEntity evaluate) {
        this.evaluate = evaluate;
    }

    public List<CourseQualityEvaluateEntity> getStudentEvaluate() {
        return studentEvaluate;
    }

    public void setStudentEvaluate(List<CourseQualityEvaluateEntity> studentEvaluate) {
        this.studentEvaluate = studentEvaluate;
    }

    public List<CourseQualityEvaluateEntity> getPeersEvaluate() {
        return peersEvaluate;
    }

    public void setPeersEvaluate(List<CourseQualityEvaluateEntity> peersEvaluate) {
        this.peersEvaluate = peersEvaluate;
    }

    public List<CourseQualityEvaluateEntity> getSuperiorsEvaluate() {
        return superiorsEvaluate;
    }

    public void setSuperiorsEvaluate(List<CourseQualityEvaluateEntity> superiorsEvaluate) {
        this.superiorsEvaluate = superiorsEvaluate;
    }
}
