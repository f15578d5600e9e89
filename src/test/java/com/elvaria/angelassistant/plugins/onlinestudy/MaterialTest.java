/*
 * Robolectric tests drive the online-study material screens against a stub server that is started
 * for each test and stopped afterwards. Most tests open a screen from a study-page tile with
 * fromTile and wait until its list or grid has an adapter. They then check row texts, and check
 * that typed search text or a type pick appears as a field of the request that server.last returns
 * for the query path. Detail screens are opened from the Intent the list screen started after a
 * row click. The last test checks that row images become the bitmaps served by the stub.
 */
package com.elvaria.angelassistant.plugins.onlinestudy;

import static com.elvaria.angelassistant.plugins.onlinestudy.StudyScreens.next;
import static com.elvaria.angelassistant.plugins.onlinestudy.StudyScreens.open;
import static com.elvaria.angelassistant.support.AppTestSupport.row;
import static com.elvaria.angelassistant.support.AppTestSupport.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.elvaria.angelassistant.plugins.onlinestudy.activity.CaseStudyActivity;
import com.elvaria.angelassistant.plugins.onlinestudy.activity.CaseStudyDetailActivity;
import com.elvaria.angelassistant.plugins.onlinestudy.activity.CourseStudyActivity;
import com.elvaria.angelassistant.plugins.onlinestudy.activity.ElectronicMaterialActivity;
import com.elvaria.angelassistant.plugins.onlinestudy.activity.MedicalChartActivity;
import com.elvaria.angelassistant.plugins.onlinestudy.activity.MedicalChartDetailActivity;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.anhuiapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** 在线学习·资料：电子教材、病例库与病例详情、医技图谱与图谱详情、列表图片 */
@RunWith(RobolectricTestRunner.class)
public class MaterialTest {

	/**
	 * Created again in setUp for every test; tests read recorded requests from it and can replace
	 * its answers.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer("onlinestudy");
	}

	@After
	public void tearDown() {
		// Pending work settles first, while the proxy and server are still in place; stopping the
		// server is the last step.
		AppTestSupport.settle();
		server.clearProxy();
		server.stop();
	}

	/** 学习页点入口块打开 screen，等列表 (listId) 有了内容 */
	private <T extends Activity> T fromTile(int tileId, Class<T> screen, int listId) {
		// The tile Intent comes from StudyScreens.tile, and open starts the given screen class
		// with it.
		T a = open(StudyScreens.tile(tileId), screen);
		AdapterView<?> list = (AdapterView<?>) a.findViewById(listId);
		// A non-null adapter is the sign that the first page of data has been bound; the list view
		// is looked up once and polled until then.
		AppTestSupport.waitFor(() -> list.getAdapter() != null);
		return a;
	}

	/**
	 * Used inside waitFor, so the check repeats until the screen's follow-up query carries the
	 * expected value.
	 */
	private String lastQuery(String path, String field) {
		return server.last(path).fields().get(field);
	}

	@Test
	public void electronicMaterialsListAndFilterByType() {
		ElectronicMaterialActivity a = fromTile(R.id.activity_anytime_learn_by_elbook, ElectronicMaterialActivity.class, R.id.base_listview);
		// List rows are read at position 1, while the atlas grid is read at position 0.
		View book = row((AdapterView<?>) a.findViewById(R.id.base_listview), 1);
		assertEquals("内科学", text(book, R.id.material_file_name));
		assertEquals("第九版", text(book, R.id.material_file_content));
		assertEquals("30人已阅", text(book, R.id.material_file_read));

		// The two zeros choose a position in the type popup's grid; the test expects that choice
		// to send typeId t1 with the next literature query.
		StudyScreens.pickType(a.findViewById(R.id.common_titlebar_record), R.id.case_type_child_body_item_gv, 0, 0);
		AppTestSupport.waitFor(() -> "t1".equals(lastQuery("/api/app/literature/query", "typeId")));
	}

	@Test
	public void casesSearchFilterAndDetail() {
		CaseStudyActivity a = fromTile(R.id.activity_anytime_learn_bycase, CaseStudyActivity.class, R.id.base_listview);
		AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.base_listview);
		assertEquals("急性心梗", text(row(list, 1), R.id.material_case_name));
		assertEquals("男，56岁", text(row(list, 1), R.id.material_case_content));

		((EditText) a.findViewById(R.id.common_titlebar_title)).setText("心梗");
		// Only the title text is set, with no button click, so the wait covers the query that the
		// text change itself sends.
		AppTestSupport.waitFor(() -> "心梗".equals(lastQuery("/api/app/cases/query", "title")));
		StudyScreens.pickType(a.findViewById(R.id.common_titlebar_record), R.id.case_type_child_body_item_gv, 0, 0);
		AppTestSupport.waitFor(() -> "t1".equals(lastQuery("/api/app/cases/query", "typeId")));

		AppTestSupport.clickItem(list, 1);
		// next returns the Intent that the list screen started, and open launches it as the detail
		// screen.
		CaseStudyDetailActivity d = open(next(a, CaseStudyDetailActivity.class), CaseStudyDetailActivity.class);
		AppTestSupport.waitFor(() -> text(d, R.id.activity_material_case_detail_brief).equals("胸痛3小时"));
		assertEquals("急性心梗", text(d, R.id.common_titlebar_title));
	}

	@Test
	public void caseSearchWithoutMatchesEmptiesTheList() {
		CaseStudyActivity a = fromTile(R.id.activity_anytime_learn_bycase, CaseStudyActivity.class, R.id.base_listview);
		ListView list = (ListView) a.findViewById(R.id.base_listview);
		// The empty data array is registered before the text changes, so the search triggered by
		// the text gets this answer.
		server.answer("/api/app/cases/query", "{\"status\":{\"code\":\"0\"},\"data\":[]}");
		((EditText) a.findViewById(R.id.common_titlebar_title)).setText("无此病例");
		// The loaded view becoming visible marks the end of the search, and the row count is
		// checked only after that.
		AppTestSupport.waitFor(() -> a.findViewById(R.id.loaded).getVisibility() == View.VISIBLE);
		assertEquals(0, AppTestSupport.rows(list));
	}

	@Test
	public void medicalAtlasSearchFilterAndDetail() {
		MedicalChartActivity a = fromTile(R.id.activity_anytime_learn_bypicture, MedicalChartActivity.class, R.id.base_gridview);
		AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.base_gridview);
		assertEquals("心电图谱", text(row(grid, 0), R.id.material_atlas_name));

		((EditText) a.findViewById(R.id.common_titlebar_title)).setText("心电");
		AppTestSupport.waitFor(() -> "心电".equals(lastQuery("/api/app/atlas/query", "title")));
		StudyScreens.pickType(a.findViewById(R.id.common_titlebar_record), R.id.case_type_child_body_item_gv, 0, 0);
		AppTestSupport.waitFor(() -> "t1".equals(lastQuery("/api/app/atlas/query", "typeId")));

		AppTestSupport.clickItem(grid, 0);
		MedicalChartDetailActivity d = open(next(a, MedicalChartDetailActivity.class), MedicalChartDetailActivity.class);
		// The detail data arrives asynchronously, so the page total of 2 is awaited before page 1
		// and the caption are checked.
		AppTestSupport.waitFor(() -> text(d, R.id.material_atlas_page_total).equals("2"));
		assertEquals("1", text(d, R.id.material_atlas_page_num));
		assertEquals("正常心电图", text(d, R.id.material_atlas_content));
	}

	@Test
	public void rowImagesLoadFromTheImageBase() {
		// 课程行取 api/envs 的 http，图谱格取 networkHttp，图片从那里下载
		CourseStudyActivity courses = fromTile(R.id.activity_anytime_learn_bycourse, CourseStudyActivity.class, R.id.base_listview);
		ImageView logo = (ImageView) row((AdapterView<?>) courses.findViewById(R.id.base_listview), 1)
				.findViewById(R.id.holder_course_item_coursephoto);
		MedicalChartActivity atlas = fromTile(R.id.activity_anytime_learn_bypicture, MedicalChartActivity.class, R.id.base_gridview);
		ImageView picture = (ImageView) row((AdapterView<?>) atlas.findViewById(R.id.base_gridview), 0)
				.findViewById(R.id.material_atlas_img);
		// The course screen and the atlas screen are both open when the wait starts, so the two
		// downloads can finish in either order.
		AppTestSupport.waitFor(() -> downloaded(logo) && downloaded(picture));
		assertEquals("GET", server.last("/files/c1.png").method());
		assertEquals("GET", server.last("/files/a1.png").method());
	}

	/** 显示的是下载的 4x4 图 (占位图是 160x90) */
	private static boolean downloaded(ImageView view) {
		// The instanceof test comes before the cast, so a drawable that is not a bitmap returns
		// false instead of failing the cast.
		return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 4;
	}
}
