/*
 * Holds a feedback picture's original and thumbnail paths.
 */
package com.elvaria.angelassistant.plugins.feedback.bean;

/**
 * 诉求图片: 原图与缩略图地址
 */
public class FeedImgEntity {
	/** 原图地址 */
	private String originalPath;
	/** 缩略图地址 */
	private String thumbnailPath;

	public String getOriginalPath() {
		return originalPath;
	}

	public void setOriginalPath(String originalPath) {
		this.originalPath = originalPath;
	}

	/**
	 * The thumbnail path can be written but has no getter here, so it is only read by reflection,
	 * such as serialization.
	 */
	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}
}
