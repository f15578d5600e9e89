package com.elvaria.angelassistant.bean;

/**
 * 服务器返回的status: code为"0"表示成功, msg为提示信息.
 */
public class StateEntity {
	private String code; // 状态码
	private String msg; // 提示信息

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
