package com.elvaria.angelassistant.plugins.libtest.utils;

/**
 * 题库练习的广播动作与选项标号；广播的附加值 "userAnswer" 为用户所选答案
 */
public class PractiseHelper {

	/** 答对，翻到下一题 */
	public static String actionPractiseSkipNext = "com.elvaria.angelassistant.libtest.PRACTISE_SKIP_NEXT";

	/** 答错，打开答案解析 */
	public static String actionPractiseOpenAnalyze = "com.elvaria.angelassistant.libtest.PRACTISE_OPEN_ANALYZE";

	/** 选项标号，按选项位置取 */
	public static String[] itemTarget = { "A", "B", "C", "D", "E", "F", "G" };
}
