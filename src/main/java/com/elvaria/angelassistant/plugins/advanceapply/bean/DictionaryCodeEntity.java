package com.elvaria.angelassistant.plugins.advanceapply.bean;

import java.util.List;

/**
 * 数据字典(/api/dictionary/getByCode/{code}): child 为各字典项, code 为提交的值, value 为显示的文字
 */
public class DictionaryCodeEntity {
	private List<DictionaryCodeEntity> child;	//字典项
	private String code;	//编码
	private String value;	//显示值

	public List<DictionaryCodeEntity> getChild() {
		return child;
	}

	public String getCode() {
		return code;
	}

	public String getValue() {
		return value;
	}
}
