/*
 * Holds one picture either as a local pick (thumbnail and source paths) or as an upload result
 * (originalPath, staticUrl, relativePathFile). The first four fields are public. staticUrl and
 * relativePathFile are private with getters only, so nothing in this class sets them.
 */
package com.elvaria.angelassistant.bean;

import java.io.Serializable;

/**
 * 图片项: 本地选图的路径, 或上传后服务器返回的地址(Gson读取staticUrl, relativePathFile).
 */
public class ImageItem implements Serializable {
	/**
	 * A fixed id, so serialized instances keep the same version while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 图片id
	 */
	public String imageId;
	/**
	 * 缩略图路径
	 */
	public String thumbnailPath;
	/**
	 * 原图路径
	 */
	public String sourcePath;
	/**
	 * 上传后的原图地址
	 */
	public String originalPath;
	/**
	 * 服务器静态资源地址
	 */
	private String staticUrl;
	/**
	 * 上传文件的相对路径
	 */
	private String relativePathFile;

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public String getSourcePath() {
		return sourcePath;
	}

	public String getOriginalPath() {
		return originalPath;
	}

	public void setOriginalPath(String originalPath) {
		this.originalPath = originalPath;
	}

	public String getStaticUrl() {
		return staticUrl;
	}

	public String getRelativePathFile() {
		return relativePathFile;
	}
}
