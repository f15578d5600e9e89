package com.elvaria.angelassistant.plugins.offoce;

import static com.elvaria.angelassistant.support.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elvaria.angelassistant.plugins.offoce.activity.OfficeActivity;
import com.elvaria.angelassistant.plugins.offoce.activity.OfficeDetailActivity;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.anhuiapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 医院公告: 本页自带的示例公告与详情 */
@RunWith(RobolectricTestRunner.class)
public class OfficeTest {

	@Test
	public void announcementsListAndDetail() {
		Intent menu = new Intent().putExtra("roleGroup", "3").putExtra("roleId", "0031").putExtra("identfy", "")
				.putExtra("functionTitle", "办公室").putExtra("userId", 0);
		OfficeActivity a = Robolectric.buildActivity(OfficeActivity.class, menu).setup().get();
		AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.base_listview);
		assertEquals(8, list.getAdapter().getCount());	// 头 + 6 条 + 尾
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("关于清明节放假通知", text(row, R.id.office_name));
		assertEquals("示例医院医务处", text(row, R.id.office_dep));
		AppTestSupport.clickItem(list, 3);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(OfficeDetailActivity.class.getName(), open.getComponent().getClassName());
		View detail = Robolectric.buildActivity(OfficeDetailActivity.class, open).setup().get().getWindow().getDecorView();
		assertEquals("关于清明节放假通知", text(detail, R.id.office_detail_title));
		assertEquals("2017-03-04  13:26", text(detail, R.id.office_detail_date));
	}
}
