/*
 * Constants for the photo picker: an app name, a preference key and the MAX_IMAGE_SIZE limit.
 */
package com.elvaria.angelassistant.multiphotopicker;

public class CustomConstants {
	public static final String APPLICATION_NAME = "myApp";
	public static final String PREF_TEMP_IMAGES = "pref_temp_images";
	public static final int MAX_IMAGE_SIZE = 9;
}
