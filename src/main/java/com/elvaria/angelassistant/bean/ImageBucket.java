/*
 * Describes one image directory: its name, image list, a count kept separately from the list, and
 * a selection flag for deletion.
 */
package com.elvaria.angelassistant.bean;

import java.util.List;

public class ImageBucket {
	/**
	 * 目录名
	 */
	public String bucketName;
	/**
	 * 有多少图片
	 */
	public int count = 0;
	/**
	 * 是否被选中，为了标识删除
	 */
	public boolean selected = false;
	/**
	 * 图像集合
	 */
	public List<ImageItem> imageList;
}
