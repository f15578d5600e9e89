/*
 * Robolectric tests for the appraisal screens against a stub server. Most tests start from the
 * project list opened through projects(). Each next screen is built by hand from the intent the
 * previous screen started, since Robolectric does not launch it by itself. The score test goes
 * from the list to the score form, picks 85 on the wheel and checks the submitted JSON. The vote
 * tests check the vote list, the cap on new votes with its toast, what is submitted, and the box
 * state after rows are rebound.
 */
package com.elvaria.angelassistant.plugins.appraising;

import static com.elvaria.angelassistant.support.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.elvaria.angelassistant.plugins.appraising.actitity.AppraisingActivity;
import com.elvaria.angelassistant.plugins.appraising.actitity.AppraisingDetailActivity;
import com.elvaria.angelassistant.plugins.appraising.actitity.ScoreActivity;
import com.elvaria.angelassistant.plugins.appraising.actitity.ScorePageActivity;
import com.elvaria.angelassistant.plugins.appraising.actitity.VoteActivity;
import com.elvaria.angelassistant.plugins.appraising.actitity.VotePageActivity;
import com.elvaria.angelassistant.selfViews.WheelView;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.angelassistant.support.Wheels;
import com.elvaria.anhuiapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** 评优评先：评测项目与日期筛选、项目详情、评分页、投票项目与投票 */
@RunWith(RobolectricTestRunner.class)
public class AppraisingTest {

	/**
	 * Shared path prefix for all appraisal endpoints. Each test appends its own suffix.
	 */
	private static final String API = "/api/app/appraising/";
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer("appraising");
	}

	@After
	public void tearDown() {
		AppTestSupport.settle();
		server.clearProxy();
		server.stop();
	}

	/** 从菜单打开评测项目列表，等第一行出来 (roleGroup 3 的菜单，见 FunctionManageActivity) */
	private static AppraisingActivity projects() {
		// The extras copy the menu launch for roleGroup 3. The screen is built with setup() and
		// only returned once its list adapter is set.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppraisingActivity.class);
		intent.putExtra("roleGroup", "3");
		intent.putExtra("roleId", "0032");
		intent.putExtra("identfy", "");
		intent.putExtra("functionTitle", "评优评先");
		intent.putExtra("userId", 0);
		AppraisingActivity screen = Robolectric.buildActivity(AppraisingActivity.class, intent).setup().get();
		ListView list = screen.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> list.getAdapter() != null);
		return screen;
	}

	private static View firstRow(Activity screen) {
		ListView list = screen.findViewById(R.id.base_listview);
		// Position 1 is used as the first data row, the same as in the other list checks.
		return list.getAdapter().getView(1, null, list);
	}

	/**
	 * The picker is confirmed as it opened, with no wheel movement, and the helper waits until the
	 * field shows some text.
	 */
	private static void pickDate(Activity screen, int field) {
		screen.findViewById(field).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTestSupport.waitFor(() -> text(screen, field).length() > 0);
	}

	@Test
	public void projectsListAndFilterByDates() {
		AppraisingActivity screen = projects();
		View row = firstRow(screen);
		assertEquals("年度评测", text(row, R.id.appraising_name));
		assertEquals("住院医", text(row, R.id.appraising_object_name));
		assertEquals("2024-01-01至 2024-12-31", text(row, R.id.appraising_date));

		pickDate(screen, R.id.view_search_by_starttime);
		pickDate(screen, R.id.view_search_by_endtime);
		// Recorded requests are cleared so that last() can only return the request sent by this
		// search.
		server.clear();
		screen.findViewById(R.id.public_dep_search_btn).performClick();
		AppTestSupport.waitFor(() -> server.last(API + "project/list") != null);
		// The whole query string is compared, so parameter order and the paging values curPage=1
		// and pageSize=10 matter as much as the two dates.
		assertEquals("curPage=1&pageSize=10&startTime=2014-08-23&endTime=2014-08-23",
				server.last(API + "project/list").query());
	}

	@Test
	public void projectDetailShowsTheProject() {
		AppraisingActivity screen = projects();
		AppTestSupport.clickItem((ListView) screen.findViewById(R.id.base_listview), 1);
		// The detail screen is built from the intent the list click started.
		AppraisingDetailActivity detail = Robolectric.buildActivity(AppraisingDetailActivity.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
		AppTestSupport.waitFor(() -> "年度评测".equals(text(detail, R.id.score_detail_title)));
		assertEquals("住院医", text(detail, R.id.score_detail_object));
		assertEquals("2024-01-01至 2024-12-31", text(detail, R.id.score_detail_date));
	}

	@Test
	public void scoreListOpensTheProjectsFormAndSendsTheScorePicked() {
		AppraisingActivity screen = projects();
		// The score link inside the first row opens ScoreActivity, and that screen is then built
		// from the captured intent.
		firstRow(screen).findViewById(R.id.score_tv).performClick();
		ScoreActivity score = Robolectric.buildActivity(ScoreActivity.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
		assertEquals("评分", text(score, R.id.common_titlebar_title));
		ListView list = score.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> list.getAdapter() != null);
		View row = firstRow(score);
		assertEquals("年度评测", text(row, R.id.score_name));
		assertEquals("进行中", text(row, R.id.score_state));
		AppTestSupport.clickItem(list, 1);
		ScorePageActivity page = Robolectric.buildActivity(ScorePageActivity.class,
				shadowOf(score).getNextStartedActivity()).setup().get();
		assertEquals("评分表", text(page, R.id.common_titlebar_title));
		ListView form = page.findViewById(R.id.score_listview);
		AppTestSupport.waitFor(() -> form.getAdapter() != null);
		// The form's person rows start at position 0, unlike the project list.
		View person = AppTestSupport.row(form, 0);
		assertEquals("张三", text(person, R.id.page_score_name));
		person.performClick();
		// 滚轮为 0 到各项总分之和 (40 + 60)
		Wheels.pick((WheelView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_select_year), 85);
		// Confirming the wheel dialog writes the score into the person row, shown with the suffix
		// 分.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_submit).performClick();
		assertEquals("85分", text(person, R.id.page_score_num));
		page.findViewById(R.id.score_submit).performClick();
		AppTestSupport.waitFor(page::isFinishing);
		assertEquals("评分成功", ShadowToast.getTextOfLatestToast());
		// appraisingId 42 comes from the stub project data.
		assertEquals("42", server.last(API + "score/submit").fields().get("appraisingId"));
		// data is a JSON string. userId is sent as the number 5 and evaluateScore as the string
		// "85".
		assertTrue(server.last(API + "score/submit").fields().get("data").contains("\"userId\":5,\"userName\":\"张三\",\"evaluateScore\":\"85\""));
	}

	@Test
	public void voteProjectsOfAnAppraisal() {
		AppraisingActivity screen = projects();
		firstRow(screen).findViewById(R.id.vote_tv).performClick();
		VoteActivity votes = Robolectric.buildActivity(VoteActivity.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
		ListView list = votes.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> list.getAdapter() != null);
		assertEquals("42", server.last(API + "vote/project/list").fields().get("appraisingId"));
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("优秀住院医", text(row, R.id.vote_name));
		assertEquals("进行中", text(row, R.id.vote_state));
		// The vote count text is the label, four spaces, and the count.
		assertEquals("已投票    4", text(row, R.id.vote_num));
		AppTestSupport.clickItem(list, 1);
		// voteId travels as a serializable long, so it is compared with 7L and not 7.
		assertEquals(7L, shadowOf(votes).getNextStartedActivity().getSerializableExtra("voteId"));
	}

	@Test
	public void castVotesUpToThreeNewCandidates() {
		// voteId is put as a long, the same type the vote list sends.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VotePageActivity.class).putExtra("voteId", 7L);
		VotePageActivity page = Robolectric.buildActivity(VotePageActivity.class, intent).setup().get();
		GridView grid = page.findViewById(R.id.vote_gridview);
		AppTestSupport.waitFor(() -> grid.getAdapter() != null);
		assertEquals("乙", text(grid.getAdapter().getView(1, null, grid), R.id.vote_page_name));
		// Boxes 0 to 3 are clicked, and then box 4 brings up the used-up toast. The submission
		// later carries userIds 1,3,4, which are three ids.
		for (int candidate : new int[] { 0, 1, 2, 3 }) {
			grid.getAdapter().getView(candidate, null, grid).findViewById(R.id.vote_page_box).performClick();
		}
		grid.getAdapter().getView(4, null, grid).findViewById(R.id.vote_page_box).performClick();
		AppTestSupport.waitFor(() -> "票权已经用完了".equals(ShadowToast.getTextOfLatestToast()));
		// The answer sets msg "ok" along with code 0 before submitting.
		server.answer(API + "vote/submit", "{\"status\":{\"code\":\"0\",\"msg\":\"ok\"}}");
		page.findViewById(R.id.vote_submit).performClick();
		AppTestSupport.waitFor(page::isFinishing);
		assertEquals("投票成功", ShadowToast.getTextOfLatestToast());
		// The query string is compared whole: the vote id followed by the chosen user ids joined
		// by commas.
		assertEquals("voteId=7&userIds=1,3,4", server.last(API + "vote/submit").query());

		// 再进投票页，票数重新计算
		VotePageActivity again = Robolectric.buildActivity(VotePageActivity.class, intent).setup().get();
		GridView next = again.findViewById(R.id.vote_gridview);
		AppTestSupport.waitFor(() -> next.getAdapter() != null);
		next.getAdapter().getView(4, null, next).findViewById(R.id.vote_page_box).performClick();
		again.findViewById(R.id.vote_submit).performClick();
		// The check waits on the exact query, because the earlier submit is also in the server's
		// record.
		AppTestSupport.waitFor(() -> "voteId=7&userIds=5".equals(server.last(API + "vote/submit").query()));
	}

	@Test
	public void voteBoxesShowWhatIsCounted() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VotePageActivity.class).putExtra("voteId", 7L);
		VotePageActivity page = Robolectric.buildActivity(VotePageActivity.class, intent).setup().get();
		GridView grid = page.findViewById(R.id.vote_gridview);
		AppTestSupport.waitFor(() -> grid.getAdapter() != null);
		// Three boxes are clicked here. Box 4 is then refused with the used-up toast.
		for (int candidate : new int[] { 0, 2, 3 }) {
			grid.getAdapter().getView(candidate, null, grid).findViewById(R.id.vote_page_box).performClick();
		}
		// 重新绑定的行仍显示已投
		assertTrue(((CheckBox) grid.getAdapter().getView(2, null, grid).findViewById(R.id.vote_page_box)).isChecked());
		// 票已用完: 点的框不留勾
		CheckBox fifth = (CheckBox) grid.getAdapter().getView(4, null, grid).findViewById(R.id.vote_page_box);
		// Box 4 is clicked after the others, and the check below asserts that it stays unchecked.
		fifth.performClick();
		AppTestSupport.waitFor(() -> "票权已经用完了".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(fifth.isChecked());
	}
}
