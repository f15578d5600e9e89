package com.elvaria.angelassistant.plugins.siteaudit;

import static com.elvaria.angelassistant.support.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AdapterView;

import com.elvaria.angelassistant.plugins.siteaudit.activity.SiteAuditActivity;
import com.elvaria.angelassistant.plugins.siteaudit.activity.SiteAuditDetailActivity;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.anhuiapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 现场审核: 本页自带的示例人员, 详情与审核 */
@RunWith(RobolectricTestRunner.class)
public class SiteAuditTest {

	@Test
	public void siteAuditListAndDetail() {
		Intent menu = new Intent().putExtra("roleGroup", "1").putExtra("roleId", "0007").putExtra("identfy", "")
				.putExtra("functionTitle", "现场审核").putExtra("userId", 0);
		SiteAuditActivity a = Robolectric.buildActivity(SiteAuditActivity.class, menu).setup().get();
		AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.base_listview);
		assertEquals(9, list.getAdapter().getCount());	// 头 + 7 人 + 尾
		assertEquals("张三7", text(list.getAdapter().getView(7, null, list), R.id.pre_name));
		AppTestSupport.clickItem(list, 7);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(SiteAuditDetailActivity.class.getName(), open.getComponent().getClassName());

		SiteAuditDetailActivity d = Robolectric.buildActivity(SiteAuditDetailActivity.class, open).setup().get();
		assertEquals("13000000000", text(d.getWindow().getDecorView(), R.id.audit_detail_tel));
		d.findViewById(R.id.audit_detail_no_adopt_btn).performClick();
		assertTrue(d.isFinishing());
		AppTestSupport.waitFor(() -> "审核成功".equals(ShadowToast.getTextOfLatestToast()));
	}
}
