package com.elvaria.angelassistant.plugins.libtest.utils;

/**
 *	题库配置
 */
public class LibTestConfig {
}
