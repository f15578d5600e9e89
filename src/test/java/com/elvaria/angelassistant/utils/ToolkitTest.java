package com.elvaria.angelassistant.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 登录、找回密码、注册所依的手机号与密码规则 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ToolkitTest {

	@Test
	public void mobileIsElevenDigitsStartingWithOne() {
		assertTrue(Toolkit.validateMobile("13800000000"));
		assertFalse(Toolkit.validateMobile("23800000000"));
		assertFalse(Toolkit.validateMobile("1380000000"));
		assertFalse(Toolkit.validateMobile(""));
	}

	@Test
	public void passwordNeedsSixCharacters() {
		assertTrue(Toolkit.validatePassword("123456"));
		assertFalse(Toolkit.validatePassword("12345"));
		assertFalse(Toolkit.validatePassword(null));
	}
}
