/*
 * Holds one review entry as a mutable bean of Strings: the entry id, an approval state, the
 * opinion text, the creation time and the creator's name. Values are stored as set with no checks,
 * and unlike the notice and list beans it does not implement Serializable.
 */
package com.elvaria.angelassistant.plugins.researchwork.bean;

public class ReviewMessageEntity {
    private String reviewId ;		//	id
    /**
     * Stored as given; no set of states is enforced here.
     */
    private String spState;			//	导师审批状态
    private String reviewMess ;		//	意见
    private String createTime ;  	//  创建时间
    private String createUserName ; // 创建人

    public String getReviewId() {
        return reviewId;
    }

    public void setReviewId(String reviewId) {
        this.reviewId = reviewId;
    }

    public String getSpState() {
        return spState;
    }

    public void setSpState(String spState) {
        this.spState = spState;
    }

    public String getReviewMess() {
        return reviewMess;
    }

    public void setReviewMess(String reviewMess) {
        this.reviewMess = reviewMess;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }
}
