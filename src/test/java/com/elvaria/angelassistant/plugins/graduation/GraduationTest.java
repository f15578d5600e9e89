/*
 * Runs the graduation appraisal screens under Robolectric against a stub server set up for this
 * module. The tests cover the manager list that opens an appraisal, the department comment on the
 * detail screen, the student's self appraisal, and the teacher list with its state, region and
 * name filters. Each test builds an activity from a menu-style intent or an id extra, waits for
 * the asynchronous load, and then checks the displayed text or the path, method and fields of the
 * request the server recorded. Filter dialogs are confirmed through submit(), which must run only
 * after a selector click has opened a dialog.
 */
package com.elvaria.angelassistant.plugins.graduation;

import static com.elvaria.angelassistant.support.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.elvaria.angelassistant.plugins.graduation.activity.GraduationDetailActivity;
import com.elvaria.angelassistant.plugins.graduation.activity.ManageGraduationActivity;
import com.elvaria.angelassistant.plugins.graduation.activity.StudentGraduationActivity;
import com.elvaria.angelassistant.plugins.graduation.activity.TeacherGraduationActivity;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.anhuiapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** 结业鉴定: 管理列表、科室评语、学员自我鉴定、带教老师查看 */
@RunWith(RobolectricTestRunner.class)
public class GraduationTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer("graduation");
	}

	@After
	public void tearDown() {
		AppTestSupport.settle();
		server.clearProxy();
		server.stop();
	}

	/** 菜单启动时 FunctionManageActivity 给的附加值 */
	private static Intent menu(String roleGroup, String roleId) {
		// The identity is passed empty and the title is fixed, so only the role group and role id
		// differ between tests.
		return AppTestSupport.menu(roleGroup, roleId, "", "结业鉴定");
	}

	private static void submit() {
		// The submit button lives in the window of the latest dialog, so a selector click must
		// come just before this call, or an older dialog would be used.
		ShadowAlertDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.dialog_submit).performClick();
	}

	@Test
	public void managerListOpensAppraisal() {
		ManageGraduationActivity a = Robolectric.buildActivity(ManageGraduationActivity.class, menu("1", "0007")).setup().get();
		AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> list.getAdapter() != null);
		// The manager list asks for page "0" first.
		assertEquals("0", server.last("/api/app/rotationProcess/graduationAppraise/pagelist").fields().get("curPage"));
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("张三", text(row, R.id.manage_graduation_name));
		assertEquals("医科大学", text(row, R.id.manage_graduation_school));
		assertEquals("85分", text(row, R.id.manage_graduation_score));
		AppTestSupport.clickItem(list, 1);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(GraduationDetailActivity.class.getName(), open.getComponent().getClassName());
		// "a1" is the appraisal id. The detail screen puts it into its request paths, as in get/a1
		// and manageAdd/a1.
		assertEquals("a1", open.getStringExtra("id"));
	}

	@Test
	public void departmentAddsItsComment() {
		GraduationDetailActivity a = Robolectric.buildActivity(GraduationDetailActivity.class,
				new Intent().putExtra("id", "a1")).setup().get();
		AppTestSupport.waitFor(() -> text(a, R.id.graduation_subject).equals("心内科"));
		assertEquals("认真学习", text(a, R.id.graduation_appraisal));
		assertEquals("3", text(a, R.id.graduation_absenteeism));
		// The submit button stays visible while the appraisal has no unit comment. The reload
		// further down shows it hidden once a comment exists.
		assertEquals(View.VISIBLE, a.findViewById(R.id.graduation_submit).getVisibility());
		((EditText) a.findViewById(R.id.graduation_dep_appraisal)).setText("表现良好 & 合格");
		// The test waits for finish before reading the request, because the activity closes only
		// after the save answer arrives.
		a.findViewById(R.id.graduation_submit).performClick();
		AppTestSupport.waitFor(() -> a.isFinishing());
		// The appraisal id goes in the path, while the comment and czType go as form fields.
		StubServer.Request sent = server.last("/api/app/rotationProcess/graduationAppraise/manageAdd/a1");
		assertEquals("POST", sent.method());
		assertEquals("表现良好 & 合格", sent.fields().get("comment"));
		assertEquals("SB", sent.fields().get("czType"));
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

		// Overriding the get answer with a unitComment makes the second screen load an appraisal
		// that already has a department comment.
		server.answer("/api/app/rotationProcess/graduationAppraise/get/a1", "{\"status\":{\"code\":\"0\"},\"data\":{\"appraisalId\":\"a1\",\"unitComment\":\"表现良好\"}}");
		GraduationDetailActivity again = Robolectric.buildActivity(GraduationDetailActivity.class,
				new Intent().putExtra("id", "a1")).setup().get();
		AppTestSupport.waitFor(() -> text(again, R.id.graduation_dep_appraisal).equals("表现良好"));	// 已有的科室评语显示出来
		assertEquals(View.GONE, again.findViewById(R.id.graduation_submit).getVisibility());
	}

	@Test
	public void studentWritesSelfAppraisal() {
		StudentGraduationActivity a = Robolectric.buildActivity(StudentGraduationActivity.class, menu("3", "0031")).setup().get();
		AppTestSupport.waitFor(() -> text(a, R.id.graduation_subject).equals("心内科"));
		EditText self = (EditText) a.findViewById(R.id.graduation_appraisal);
		// The self-appraisal field must be editable for a student, since the text is typed
		// straight into it.
		assertTrue(self.isFocusable());
		self.setText("认真学习");
		a.findViewById(R.id.graduation_submit).performClick();
		AppTestSupport.waitFor(() -> a.isFinishing());
		// The student saves through userAdd with the same comment and czType fields as the
		// department save.
		StubServer.Request sent = server.last("/api/app/rotationProcess/graduationAppraise/userAdd/_a1");
		assertEquals("认真学习", sent.fields().get("comment"));
		assertEquals("SB", sent.fields().get("czType"));
	}

	@Test
	public void teacherViewSearchesByStateRegionAndName() {
		String path = "/api/app/rotationProcess/graduationAppraise/teacherList";
		TeacherGraduationActivity a = Robolectric.buildActivity(TeacherGraduationActivity.class, menu("2", "0005")).setup().get();
		AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> list.getAdapter() != null);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("张三", text(row, R.id.teacher_graduation_name));
		// The spaces between the label and the score are part of the expected text.
		assertEquals("成绩   85", text(row, R.id.teacher_graduation_score));
		assertEquals("通过", text(row, R.id.teacher_graduation_state));
		a.findViewById(R.id.selection_search_for_manager_by_identfy).performClick();
		submit();
		// Confirming the dialog with its default choice shows "全部". The region dialog's default
		// gives a province, city and district joined with " - ".
		assertEquals("全部", text(a, R.id.selection_search_for_manager_by_identfy));
		a.findViewById(R.id.public_dep_search_first_dep).performClick();
		submit();
		assertEquals("北京市 - 北京市 - 东城区", text(a, R.id.public_dep_search_first_dep));
		((EditText) a.findViewById(R.id.public_name_search_edit)).setText("张三");
		// Clearing the recorded requests makes last(path) after the click return the search
		// request and not the initial load.
		server.clear();
		// 搜索先清空列表, 应答到了才重新填上
		boolean[] shown = { false };
		// The observer is registered before the click, so shown flips on the first data-set change
		// the search causes.
		list.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				shown[0] = true;
			}
		});
		a.findViewById(R.id.public_dep_search_btn).performClick();
		AppTestSupport.waitFor(() -> shown[0]);
		// The "全部" state is sent as an empty string. Province and district are the first and last
		// parts of the region text, "北京市" and "东城区".
		assertEquals("", server.last(path).fields().get("state"));
		assertEquals("北京市", server.last(path).fields().get("province"));
		assertEquals("东城区", server.last(path).fields().get("district"));
		assertEquals("张三", server.last(path).fields().get("userName"));
		AppTestSupport.clickItem(list, 1);
		assertEquals("a1", shadowOf(a).getNextStartedActivity().getStringExtra("id"));
	}
}
