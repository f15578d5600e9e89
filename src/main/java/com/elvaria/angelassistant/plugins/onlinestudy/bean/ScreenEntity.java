package com.elvaria.angelassistant.plugins.onlinestudy.bean;

/**
 * 资料筛选条件(电子资料页只声明了它的列表)
 */
public class ScreenEntity {
}
