/*
 * Carries order data as text fields for the deadline, scores and submission counts, plus three
 * nested instances of the same class for the phases. No field is parsed or checked, so scores and
 * counts reach callers as raw strings. Each nested phase stays null until it is set.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.bean;

/**
 * 我的订单
 *
 */

public class CourseOrderEntity {
    private String expiredTime;//	截止日期
    private String validityScore;//	有效分值
    private String totalScore;//	积分
    private String validitySubmits;//	有效提交次数
    private String totalSubmits;//	总提交次数
    /**
     * A phase uses the same fields as the top level. Only what the filler sets is present, and the
     * rest stays null, including deeper phase fields.
     */
    private CourseOrderEntity before;//	开课前
    private CourseOrderEntity inProgress;//	进行中
    private CourseOrderEntity after;//	结课后

    public String getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }

    public String getValidityScore() {
        return validityScore;
    }

    public void setValidityScore(String validityScore) {
        this.validityScore = validityScore;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public String getValiditySubmits() {
        return validitySubmits;
    }

    public void setValiditySubmits(String validitySubmits) {
        this.validitySubmits = validitySubmits;
    }

    public String getTotalSubmits() {
        return totalSubmits;
    }

    public void setTotalSubmits(String totalSubmits) {
        this.totalSubmits = totalSubmits;
    }

    public CourseOrderEntity getBefore() {
        return before;
    }

    public void setBefore(CourseOrderEntity before) {
        this.before = before;
    }

    public CourseOrderEntity getInProgress() {
        return inProgress;
    }

    public void setInProgress(CourseOrderEntity inProgress) {
        this.inProgress = inProgress;
    }

    public CourseOrderEntity getAfter() {
        return after;
    }

    public void setAfter(CourseOrderEntity after) {
        this.after = after;
    }
}
