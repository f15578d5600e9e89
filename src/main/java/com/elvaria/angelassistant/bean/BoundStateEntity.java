/*
 * Data holder for two binding flags kept as strings, exposed through plain getters and setters
 * with no conversion or validation.
 */
package com.elvaria.angelassistant.bean;

public class BoundStateEntity {
    private String isbangingWechat ; // 是否绑定微信
	private String isQq; // 是否绑定qq

	public String getIsbangingWechat() {
		return isbangingWechat;
	}
	public void setIsbangingWechat(String isbangingWechat) {
		this.isbangingWechat = isbangingWechat;
	}

	public String getIsQq() {
		return isQq;
	}
	public void setIsQq(String isQq) {
		this.isQq = isQq;
	}
}
