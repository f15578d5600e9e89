package com.elvaria.angelassistant.plugins.onlinepre;

import static com.elvaria.angelassistant.support.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elvaria.angelassistant.plugins.onlinepre.activity.OnlinePreActivity;
import com.elvaria.angelassistant.plugins.onlinepre.activity.OnlinePreDetailActivity;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.anhuiapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 在线审核: 本页自带的示例报名人员, 拨号, 详情与审核 */
@RunWith(RobolectricTestRunner.class)
public class OnlinePreTest {

	@Test
	public void reviewListCallsAndOpensDetail() {
		Intent menu = new Intent().putExtra("roleGroup", "1").putExtra("roleId", "0007").putExtra("identfy", "")
				.putExtra("functionTitle", "在线审核").putExtra("userId", 0);
		OnlinePreActivity a = Robolectric.buildActivity(OnlinePreActivity.class, menu).setup().get();
		AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.base_listview);
		assertEquals(9, list.getAdapter().getCount());	// 头 + 7 人 + 尾
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("张三2", text(row, R.id.pre_name));
		assertEquals("待定", text(row, R.id.pre_state));
		row.findViewById(R.id.pre_tel).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13700000000", call.getDataString());
		AppTestSupport.clickItem(list, 2);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(OnlinePreDetailActivity.class.getName(), open.getComponent().getClassName());

		OnlinePreDetailActivity d = Robolectric.buildActivity(OnlinePreDetailActivity.class, open).setup().get();
		View v = d.getWindow().getDecorView();
		assertEquals("张三", text(v, R.id.pre_detail_name));
		assertEquals("user@mail.example", text(v, R.id.pre_detail_mail));
		d.findViewById(R.id.pre_detail_adopt_btn).performClick();
		assertTrue(d.isFinishing());
		AppTestSupport.waitFor(() -> "审核成功".equals(ShadowToast.getTextOfLatestToast()));
	}
}
