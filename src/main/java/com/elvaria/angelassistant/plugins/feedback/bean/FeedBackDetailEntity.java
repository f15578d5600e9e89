/*
 * Carries a feedback item's text, pictures and replies. When a new item is submitted, its text and
 * pictures are set and the object is turned into JSON.
 */
package com.elvaria.angelassistant.plugins.feedback.bean;

import java.util.List;

/**
 * 诉求详情 (api/app/feedback/get/{id}); 新增诉求时也以此转成json提交
 */
public class FeedBackDetailEntity {
	/** 诉求内容 */
	private String feedbackContent;
	/** 图片 */
	private List<FeedImgEntity> imgList;
	/** 回复 */
	private List<ReplyEntity> replyList;

	public String getFeedbackContent() {
		return feedbackContent;
	}

	public void setFeedbackContent(String feedbackContent) {
		this.feedbackContent = feedbackContent;
	}

	public List<FeedImgEntity> getImgList() {
		return imgList;
	}

	public void setImgList(List<FeedImgEntity> imgList) {
		this.imgList = imgList;
	}

	/**
	 * There is no setter for replies, so an item built in code for submission keeps this null.
	 */
	public List<ReplyEntity> getReplyList() {
		return replyList;
	}
}
