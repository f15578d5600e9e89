/*
 * Intent extra keys for a bucket name and id, an image list, the current image position and the
 * count of images that can still be added.
 */
package com.elvaria.angelassistant.multiphotopicker;

public class IntentConstants {
	public static final String EXTRA_BUCKET_NAME = "buck_name";
	public static final String EXTRA_BUCKET_ID = "bucket_id";
	public static final String EXTRA_IMAGE_LIST = "image_list";
	public static final String EXTRA_CURRENT_IMG_POSITION = "current_img_position";
	public static final String EXTRA_CAN_ADD_IMAGE_SIZE = "can_add_image_size";
}
