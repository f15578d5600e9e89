/*
 * Callback interface with a single no-argument method, onImageTouched.
 */
package com.elvaria.angelassistant.utils;

public interface OnImageTouchedListener { 

    public void onImageTouched();

}
