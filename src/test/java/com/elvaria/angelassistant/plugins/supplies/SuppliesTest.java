/*
 * Drives the consumables list and stock-take screens under Robolectric, with each test starting a
 * stub HTTP server from the "supplies" fixtures and stopping it afterwards. The list test renders
 * the first page, retries a second page whose first load fails, searches by name, and follows a
 * row's stock-take button into the inventory screen. The other test fills in the inventory form
 * and checks every field sent on save. Screens load in the background, so each check waits on
 * AppTestSupport.waitFor before asserting.
 */
package com.elvaria.angelassistant.plugins.supplies;

import static com.elvaria.angelassistant.support.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.plugins.supplies.activity.SuppliesActivity;
import com.elvaria.angelassistant.plugins.supplies.activity.SuppliesInventoryActivity;
import com.elvaria.angelassistant.plugins.supplies.bean.SuppliesEntity;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.anhuiapp.R;
import com.google.gson.Gson;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** 耗材: 列表(按名称查找、分页)与盘点 */
@RunWith(RobolectricTestRunner.class)
public class SuppliesTest {

	/**
	 * List endpoint path, used both to script failing or canned answers and to read back the form
	 * fields of the last request.
	 */
	private static final String LIST = "/api/app/consumables/list";

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer("supplies");
	}

	@After
	public void tearDown() {
		AppTestSupport.settle();
		server.clearProxy();
		server.stop();
	}

	/**
	 * Counts data rows only, since the adapter also holds one header and one footer: 12 items give
	 * 10 rows. With no adapter yet (nothing loaded), the result is 0 rather than -2.
	 */
	private static int rows(AdapterView<?> list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 2;	// 去掉头尾
	}

	@Test
	public void suppliesListPagesSearchesAndOpensStockTake() {
		// Extras as a menu launch gives them. The fixture answer for page 1 is a full page of 10
		// rows.
		Intent menu = new Intent().putExtra("roleGroup", "1").putExtra("roleId", "0007").putExtra("identfy", "")
				.putExtra("functionTitle", "耗材管理").putExtra("userId", 0);
		SuppliesActivity a = Robolectric.buildActivity(SuppliesActivity.class, menu).setup().get();
		AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> rows(list) == 10);
		// Position 1 is the first data row because position 0 is the header.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("手套1", text(row, R.id.item_supplies_name));
		assertEquals("库存    10", text(row, R.id.item_supplies_stock));
		assertEquals("创建时间    2024-03-05", text(row, R.id.item_supplies_create_time));

		// 整页时底部可加载下一页; 第 2 页先没取到, 再点仍取第 2 页
		AppTestSupport.loadMoreFails(server, LIST, a, (ListView) list);
		// After the failed attempt, one more load-more must reach 20 rows. The request must still
		// ask for curPage 2, which shows the failed page was not skipped.
		AppTestSupport.loadMore((ListView) list);
		AppTestSupport.waitFor(() -> rows(list) == 20);
		assertEquals("2", server.last(LIST).fields().get("curPage"));

		// A one-row canned answer makes the search result distinct from the 20 paged rows.
		server.answer(LIST, "{\"status\":{\"code\":\"0\"},\"data\":[{\"id\":\"g1\",\"consumablesName\":\"纱布\",\"stock\":\"3\"}]}");
		((EditText) a.findViewById(R.id.public_name_search_edit)).setText("纱布");
		// Typing alone starts the search, with no button press. One row rather than 21 shows that
		// the result replaces the list instead of being appended to it.
		AppTestSupport.waitFor(() -> rows(list) == 1);
		assertEquals("纱布", server.last(LIST).fields().get("consumablesName"));
		// A new name filter restarts paging at page 1.
		assertEquals("1", server.last(LIST).fields().get("curPage"));
		// The inventory button on the only row opens the stock-take screen and passes the whole
		// entity as a serializable extra.
		list.getAdapter().getView(1, null, list).findViewById(R.id.item_supplies_inventory).performClick();
		Intent take = shadowOf(a).getNextStartedActivity();
		assertEquals(SuppliesInventoryActivity.class.getName(), take.getComponent().getClassName());
		assertEquals("g1", ((SuppliesEntity) take.getSerializableExtra("SuppliesEntity")).getId());
	}

	@Test
	public void stockTakeSavesCountAndDifference() {
		// The recorder name lives in shared static state. The screen both shows it and sends it as
		// inventoryMan.
		Constants.userentity.name = "王五";
		// The entity is built with Gson from the same JSON shape the list receives. Its stock of
		// 10 becomes the expected count.
		SuppliesEntity entity = new Gson().fromJson("{\"id\":\"g1\",\"consumablesName\":\"纱布\",\"stock\":\"10\"}", SuppliesEntity.class);
		SuppliesInventoryActivity a = Robolectric.buildActivity(SuppliesInventoryActivity.class,
				new Intent().putExtra("SuppliesEntity", entity)).setup().get();
		View v = a.getWindow().getDecorView();
		assertEquals("纱布", text(v, R.id.inventory_name));
		assertEquals("王五", text(v, R.id.inventory_record));
		EditText actual = (EditText) a.findViewById(R.id.inventory_actual_num);
		assertEquals(InputType.TYPE_CLASS_NUMBER, actual.getInputType() & InputType.TYPE_MASK_CLASS);	// 只能输入数字
		// Eleven digits are typed. The field keeps only the first nine.
		actual.setText("12345678901");
		assertEquals("123456789", actual.getText().toString());	// 不超过int能存的位数
		actual.setText("7");
		((EditText) a.findViewById(R.id.inventory_remarks)).setText("破损3包");
		// Saving posts the count and closes the screen, so the test waits for finishing before it
		// reads the request.
		a.findViewById(R.id.inventory_preserve).performClick();
		AppTestSupport.waitFor(() -> a.isFinishing());
		Map<String, String> sent = server.last("/api/app/consumables/inventory/add").fields();
		assertEquals("g1", sent.get("consumablesId"));
		assertEquals("10", sent.get("expectNum"));
		assertEquals("7", sent.get("actualNum"));
		// The difference is expected minus actual: 10 - 7 = 3, sent as a string.
		assertEquals("3", sent.get("differenceNum"));
		assertEquals("王五", sent.get("inventoryMan"));
		assertEquals("破损3包", sent.get("remark"));
		AppTestSupport.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
	}
}
