/*
 * Robolectric tests for the question-bank screens: the category tree, the package home with its
 * two tabs, the download screen, the list of downloaded packages and the more screen. Each test
 * uses a stub server from the "libtest" reply set and empties the package and question tables,
 * which live in a database shared across tests. The download test builds a password-protected zip
 * in a temporary folder and serves it from a second stub server set as proxy, then checks that the
 * unpacked database is stored and reopened. Request bodies send their parameters as JSON inside a
 * "dbParams" field, which the tests parse to check single values.
 */
package com.elvaria.angelassistant.plugins.libtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.elvaria.angelassistant.database.DatabaseHelper;
import com.elvaria.angelassistant.plugins.libtest.activity.LTCollecteActivity;
import com.elvaria.angelassistant.plugins.libtest.activity.LTDloadActivity;
import com.elvaria.angelassistant.plugins.libtest.activity.LTErrorActivity;
import com.elvaria.angelassistant.plugins.libtest.activity.LTHomeActivity;
import com.elvaria.angelassistant.plugins.libtest.activity.LTMoreActivity;
import com.elvaria.angelassistant.plugins.libtest.activity.LTNewHomeActivity;
import com.elvaria.angelassistant.plugins.libtest.activity.LTStartPractiseActivity;
import com.elvaria.angelassistant.plugins.libtest.activity.LTStudyGradeProgressActivity;
import com.elvaria.angelassistant.plugins.libtest.bean.LTSubectTree;
import com.elvaria.angelassistant.plugins.libtest.bean.LTSubjectEntity;
import com.elvaria.angelassistant.plugins.libtest.bean.LTSubjectPackage;
import com.elvaria.angelassistant.plugins.libtest.db.dao.LTSubjectDao;
import com.elvaria.angelassistant.plugins.libtest.db.dao.LTSubjectPackageDao;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.anhuiapp.R;
import com.google.gson.Gson;
import com.j256.ormlite.table.TableUtils;

import java.io.File;
import java.nio.file.Files;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** 题库: 分类树、题库包首页两个标签、全部题库包、下载题库包、我的题库、更多 */
@RunWith(RobolectricTestRunner.class)
public class LibTestHomeTest {

	/**
	 * Prefix shared by all question-bank endpoints used below.
	 */
	private static final String TM = "/elvaria/interface/tm/";
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer("libtest");
		// The helper returns a database shared across tests; stored package or question rows from
		// another test would change which screen a tap opens.
		DatabaseHelper db = DatabaseHelper.getDatabaseHelper(RuntimeEnvironment.getApplication());
		TableUtils.clearTable(db.getConnectionSource(), LTSubjectPackage.class);
		TableUtils.clearTable(db.getConnectionSource(), LTSubjectEntity.class);
	}

	@After
	public void tearDown() {
		AppTestSupport.settle();
		server.clearProxy();
		server.stop();
	}

	/** FunctionManageActivity 打开菜单时给的附加值 */
	static <T extends Activity> T menu(Class<T> screen, String title) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		intent.putExtra("roleGroup", "3");
		intent.putExtra("roleId", "0031");
		intent.putExtra("identfy", "");
		intent.putExtra("functionTitle", title);
		intent.putExtra("userId", 0);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** 题库包首页第 index 个标签页的视图 (页面在首帧排版时才建) */
	private static View page(FragmentActivity a, int index) {
		String tag = "android:switcher:" + R.id.viewPager + ":" + index;
		AppTestSupport.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
		return a.getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	/** 等分类树到达, 展开第一组, 点它的第一个子项 */
	private static void tapFirstChild(ExpandableListView tree) {
		AppTestSupport.waitFor(() -> tree.getExpandableListAdapter() != null);
		tree.expandGroup(0);
		assertEquals("1  心内科", ((TextView) tree.getAdapter().getView(1, null, tree)
				.findViewById(R.id.all_questions_name_tow)).getText().toString());
		AppTestSupport.clickItem(tree, 1);
	}

	/**
	 * Stores package 7 for user 0 as already downloaded, tied to tree 201, so screens that list
	 * local packages find it.
	 */
	private static LTSubjectPackage downloaded() {
		LTSubjectPackage p = new LTSubjectPackage();
		p.setId(7L);
		p.setUserId(0L);
		p.setFileName("心内科题库");
		p.setDloadLocal(true);
		p.setTreeId(201L);
		p.setTreeFieldName("心内科");
		new LTSubjectPackageDao(RuntimeEnvironment.getApplication()).update(p);
		return p;
	}

	@Test
	public void categoryTreeOpensPractiseOrTheStatisticsOnceQuestionsAreStored() throws Exception {
		LTNewHomeActivity a = menu(LTNewHomeActivity.class, "题库练习");
		ExpandableListView tree = a.findViewById(R.id.expandable_listview);
		tapFirstChild(tree);
		assertEquals(0, new JSONObject(server.last(TM + "package/newListType.action").fields().get("dbParams")).getInt("userId"));
		Intent practise = shadowOf(a).getNextStartedActivity();
		assertEquals(LTStartPractiseActivity.class.getName(), practise.getComponent().getClassName());
		// Four extras joined with spaces so a single assertion covers tag, tree road, tree id and
		// name.
		assertEquals("0 1-201- 201 心内科", practise.getIntExtra("subjectLibTag", -1) + " " + practise.getStringExtra("treeRoad")
				+ " " + practise.getLongExtra("treeId", 0) + " " + practise.getStringExtra("treeFieldName"));

		LTSubjectEntity stored = new LTSubjectEntity();
		stored.setUserId(0L);
		stored.setTreeId(201L);
		stored.setTmId(301L);
		// One stored question for user 0 and tree 201 is enough to switch the tap's target.
		new LTSubjectDao(a).update(stored);
		AppTestSupport.clickItem(tree, 1);
		Intent statistics = shadowOf(a).getNextStartedActivity();
		assertEquals(LTStudyGradeProgressActivity.class.getName(), statistics.getComponent().getClassName());
		assertEquals(201, statistics.getLongExtra("treeId", 0));
	}

	@Test
	public void categoryTreeWithANullResultShowsTheRetryView() {
		// A null result shows the retry view and hides the loading view.
		server.answer(TM + "package/newListType.action", "{\"result\":null}");
		LTNewHomeActivity a = menu(LTNewHomeActivity.class, "题库练习");
		AppTestSupport.waitFor(() -> server.last(TM + "package/newListType.action") != null);
		AppTestSupport.waitFor(() -> a.findViewById(R.id.defaultView).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.findViewById(R.id.loadingView).getVisibility());
	}

	@Test
	public void bankHomeHasAllAndMyTabsAndMoreIcon() {
		LTHomeActivity a = menu(LTHomeActivity.class, "题库包练习");
		ViewPager pager = a.findViewById(R.id.viewPager);
		assertEquals(2, pager.getAdapter().getCount());
		// The two radio buttons and the pager stay in step both ways: the button moves the page
		// and moving the page checks the button.
		a.findViewById(R.id.radio_score).performClick();
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(0);
		assertTrue(((android.widget.RadioButton) a.findViewById(R.id.radio_vote)).isChecked());
		a.findViewById(R.id.titlebar_assistant_opt).performClick();
		assertEquals(LTMoreActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void allPackagesTreeOpensTheDownloadScreenOfAChapter() throws Exception {
		LTHomeActivity a = menu(LTHomeActivity.class, "题库包练习");
		tapFirstChild(page(a, 0).findViewById(R.id.expandable_listview));
		// The tree request carries hospitalId 33 in its JSON parameters.
		assertEquals(33, new JSONObject(server.last(TM + "package/listType.action").fields().get("dbParams")).getInt("hospitalId"));
		Intent dload = shadowOf(a).getNextStartedActivity();
		assertEquals(LTDloadActivity.class.getName(), dload.getComponent().getClassName());
		assertEquals("心内科", ((LTSubectTree) dload.getSerializableExtra("ElvariaTree")).getTreeFieldname());
	}

	@Test
	public void downloadAPackageUnzipsItWithThePasswordAndOpensItNextTime() throws Exception {
		// External storage must read as mounted or the download has no target directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// 服务端的题库包: 加密压缩的 lib7/package.db
		File folder = tmp.newFolder("lib7");
		Files.write(new File(folder, "package.db").toPath(), "SQLite".getBytes("UTF-8"));
		File served = tmp.newFolder("served");
		new File(served, "upload/tm").mkdirs();
		ZipParameters encrypted = new ZipParameters();
		encrypted.setEncryptFiles(true);
		encrypted.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
		// The package is zipped with standard zip encryption and a fixed test password, and placed
		// under upload/tm where the file server will serve it.
		new ZipFile(new File(served, "upload/tm/lib7.zip"), "testKey".toCharArray()).addFolder(folder, encrypted);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LTDloadActivity.class);
		intent.putExtra("ElvariaTree", new Gson().fromJson("{\"treeId\":201,\"treeFieldname\":\"心内科\",\"treeRoad\":\"1-201-\"}", LTSubectTree.class));
		LTDloadActivity a = Robolectric.buildActivity(LTDloadActivity.class, intent).setup().get();
		AdapterView<?> grid = a.findViewById(R.id.gvDloadSubject);
		AppTestSupport.waitFor(() -> grid.getAdapter() != null);
		assertEquals("心内科", new JSONObject(server.last(TM + "package/list.action").fields().get("dbParams")).getString("major"));
		// Before any download the first package shows its not-downloaded status.
		assertEquals("未下载", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tvDSubjectStatus)).getText());

		// 服务端还没有这个包: 下载目录里已有的同名包不因失败的应答被清空
		File old = new File(com.elvaria.angelassistant.utils.Files.SdcardPath + com.elvaria.angelassistant.utils.Files.DloadLibPath, "lib7.zip");
		old.getParentFile().mkdirs();
		Files.write(old.toPath(), "old".getBytes("UTF-8"));
		AppTestSupport.clickItem(grid, 0);
		AppTestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("old", new String(Files.readAllBytes(old.toPath()), "UTF-8"));

		// Position 1 has no file path, so it is fetched through the download endpoint with bagId
		// 8.
		AppTestSupport.clickItem(grid, 1);	// 没有文件路径的包按 bagId 下载
		AppTestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// The failure is toasted once and includes the server's reason.
		assertEquals("下载数据失败, Not Found", ShadowToast.getTextOfLatestToast());	// 失败只报一次, 带服务端的说明
		assertEquals(8, new JSONObject(server.last(TM + "package/download.action").fields().get("dbParams")).getInt("bagId"));

		StubServer files = new StubServer().start(served);
		// The filename in Content-Disposition is unquoted, and the download must still name the
		// file lib7.zip.
		files.header("Content-Disposition", "attachment; filename=lib7.zip");	// 文件名不带引号
		// With the proxy set, the download request reaches this file server; finally stops it even
		// if the wait times out.
		files.setProxy();
		try {
			AppTestSupport.clickItem(grid, 0);
			// A saved row for package 7 marks the end of download and unzip.
			AppTestSupport.waitFor(() -> new LTSubjectPackageDao(a).query("id", 7L).size() == 1);
		} finally {
			files.stop();
		}
		LTSubjectPackage saved = new LTSubjectPackageDao(a).query("id", 7L).get(0);
		assertTrue(saved.isDloadLocal());
		// The unpacked database holds the bytes zipped earlier, which shows the password unzip
		// succeeded.
		assertEquals("SQLite", new String(Files.readAllBytes(new File(saved.getDbLocalPath()).toPath()), "UTF-8"));
		assertEquals("已下载", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tvDSubjectStatus)).getText());

		// A downloaded package opens practise directly, passing the package and its tree road.
		AppTestSupport.clickItem(grid, 0);
		Intent practise = shadowOf(a).getNextStartedActivity();
		assertEquals(LTStartPractiseActivity.class.getName(), practise.getComponent().getClassName());
		assertEquals(7L, ((LTSubjectPackage) practise.getSerializableExtra("TPackage")).getId().longValue());
		assertEquals("1-201-", practise.getStringExtra("treeRoad"));
	}

	@Test
	public void myPackagesListsTheDownloadedOnesAndOpensPractise() {
		// The package must be stored before the screen is built, since the my-packages tab reads
		// it on load.
		downloaded();
		LTHomeActivity a = menu(LTHomeActivity.class, "题库包练习");
		AdapterView<?> grid = page(a, 1).findViewById(R.id.my_questions_gridview);
		AppTestSupport.waitFor(() -> grid.getAdapter() != null);
		assertEquals("心内科题库", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tvDSubjectTitle)).getText());
		AppTestSupport.clickItem(grid, 0);
		Intent practise = shadowOf(a).getNextStartedActivity();
		assertEquals(LTStartPractiseActivity.class.getName(), practise.getComponent().getClassName());
		// This screen passes the tag under "SubjectLibTag", a different key from the one the
		// category tree uses.
		assertEquals(0, practise.getIntExtra("SubjectLibTag", -1));
		assertEquals("心内科", ((LTSubjectPackage) practise.getSerializableExtra("TPackage")).getTreeFieldName());
	}

	@Test
	public void moreOpensTheErrorBookAndTheFavourites() {
		// The more screen needs no extras; its two rows start the error-book and favourites
		// screens.
		LTMoreActivity a = Robolectric.buildActivity(LTMoreActivity.class).setup().get();
		a.findViewById(R.id.more_error_layout).performClick();
		assertEquals(LTErrorActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.more_collection_layout).performClick();
		assertEquals(LTCollecteActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
