/*
 * Callback pair reporting that a contacts update completed or failed, passing no data.
 */
package com.elvaria.ecchat.realizable;

public interface OnUpdateContactsListener
{
	/** 获取联系人成功 */
	void onUpdateComplete();
	/** 获取联系人失败 */
	void onUpdateFailure();
}
