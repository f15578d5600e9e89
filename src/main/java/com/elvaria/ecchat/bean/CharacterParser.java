/*
 * Converts names to uppercase Latin through ICU transliteration so they can be sorted.
 */
package com.elvaria.ecchat.bean;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音，供联系人、科室、群成员按名字排序
 */
public class CharacterParser {

	/** 汉字转拉丁字母，去声调并转大写，例如 "张三" → "ZHANG SAN" */
	private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Upper");

	/**
	 * 把字符串转为大写拼音（各字之间以空格分隔，非汉字原样保留）；首字不是字母时返回 "#"
	 */
	public String onStringChangePingyin(String str) {
		String pinyin = str == null ? "" : transliterator.transliterate(str).trim();
		// For example, "3号" and an empty string both give "#".
		if (pinyin.length() == 0 || pinyin.charAt(0) < 'A' || pinyin.charAt(0) > 'Z') {
			return "#";
		}
		return pinyin;
	}
}
