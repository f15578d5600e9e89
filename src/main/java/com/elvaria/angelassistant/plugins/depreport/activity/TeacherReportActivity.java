/*
 * Lists report-in records page by page from a server, filtered by student source, report status
 * and a name or department search text, with pull-to-refresh, a detail dialog on tap, and for some
 * roles a QR code dialog. Every reload goes through getNewInfo, which bumps a request counter,
 * resets the page and clears the list before onLoadScoreDataSet sends the request. That method
 * builds its parameters from the current text of the filter views. Its handler drops responses
 * whose captured counter is stale, appends parsed rows to the shared list, and enables load-more
 * only after a full page. onRefreshAdapter then shows either the list or the empty view. Closing
 * the QR dialog with the back key also reloads the list.
 */
package com.elvaria.angelassistant.plugins.depreport.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.depreport.adapter.TeacherReportAdapter;
import com.elvaria.angelassistant.plugins.depreport.bean.ReportEntity;
import com.elvaria.angelassistant.selfViews.wheelview.WheelScrollView;
import com.elvaria.angelassistant.selfViews.wheelview.WheelView;
import com.elvaria.angelassistant.utils.DataUtil;
import com.elvaria.angelassistant.utils.DialogScreen;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.angelassistant.utils.Utils;
import com.elvaria.anhuiapp.R;
import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 展示老师报到信息(所有报到和个人在轮转科室的报到信息)
 */
public class TeacherReportActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Log tag for JSON parse errors in the request handler.
	 */
	private static final String TAG = "TeacherReportActivity";
	private TextView uiTitle = null;
	/**
	 * 删选按钮(筛选老师类型、是否报到信息、二维码扫描)
	 */
	private Button searchBtn, scanBtn;
	/**
	 * 搜索框控件
	 */
	private EditText searchEdit;
	private View loading = null;
	private View defaultView = null;
	private View reportType;
	private PullLoadListView baseListView = null;
	private TeacherReportAdapter reportAdapter;
	/**
	 * 报到信息列表
	 */
	private List<ReportEntity> reportEntity = new ArrayList<ReportEntity>();

	private AsyncHttpClient httpClient = new AsyncHttpClient();
	private TextView studentsTv, typeTv;

	/**
	 * One-based page index: load-more raises it before the request, and a failed request lowers it
	 * again if it is above 1.
	 */
	int curPage = 1;
	int pageSize = 10;
	/**
	 * Raised by every getNewInfo; each request captures it, so a response to a request started
	 * before a later reset is ignored.
	 */
	private int requestSeq = 0;
	private int idIndex = 0;
	private WheelScrollView mViewFirstDep = null;
	private WheelScrollView mViewSecondDep = null;
	private WheelScrollView mViewThirdDep = null;

	private WheelView identfyWheel = null;
	private String strStudents = "";
	private String strType = "";

	private String userName = "";
	/**
	 * 用户角色组
	 */
	private String roleGroup = "";
	private String roleId = "";
	private Bitmap mBitmap = null;
	AlertDialog dlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_report);
		Intent intent = getIntent();
		if (intent != null) {
			// Assumes the launching intent has extras; roleId decides which controls show and
			// which search type is sent.
			roleGroup = intent.getExtras().getString("roleGroup");
			roleId = intent.getExtras().getString("roleId");
		}
		initViews();
	}

	private void initViews() {
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitle.setText(getResources().getString(R.string.dep_report));
		studentsTv = (TextView) findViewById(R.id.selection_search_for_manager_by_identfy);// 全部
																							// 实习生
		searchBtn = (Button) findViewById(R.id.public_dep_search_btn);// 删选按钮
		scanBtn = (Button) findViewById(R.id.common_titlebar_assistant);
		typeTv = (TextView) findViewById(R.id.view_search_by_type);// 全部 已报到
																	// 未报到
		searchEdit = (EditText) findViewById(R.id.public_name_search_edit);// 搜索
																			// 医生姓名或科室名称

		reportType = findViewById(R.id.view_report_type);

		baseListView = (PullLoadListView) findViewById(R.id.base_listview);
		scanBtn.setText("二维码");
		// Load-more starts off and is switched on by parseData only after a full page arrives.
		baseListView.setPullLoadEnable(false);
		baseListView.setPullRefreshEnable(true);
		baseListView.setPressed(true);

		studentsTv.setOnClickListener(this);
		typeTv.setOnClickListener(this);
		searchBtn.setOnClickListener(this);

		loading = findViewById(R.id.loading);
		loading.setVisibility(View.VISIBLE);

		defaultView = findViewById(R.id.loaded);
		defaultView.setVisibility(View.GONE);

		// A substring search of the comma list: for example, "0011" is found at index 5, so the QR
		// button and the status filter show; otherwise both are hidden.
		String roleIds = "0006,0011,0015,0016";
		if (roleIds.indexOf(roleId) != -1) {
			scanBtn.setVisibility(View.VISIBLE);
			reportType.setVisibility(View.VISIBLE);
			scanBtn.setVisibility(View.VISIBLE);
		} else {
			scanBtn.setVisibility(View.GONE);
			reportType.setVisibility(View.GONE);
			scanBtn.setVisibility(View.GONE);
		}

		// The empty-state view doubles as a retry button, restoring the spinner before reloading.
		defaultView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				loading.setVisibility(View.VISIBLE);
				defaultView.setVisibility(View.GONE);
				getNewInfo();
			}
		});

		baseListView.setXListViewListener(new PullLoadListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// The indicator is closed here at once, and the request handler closes it again in
				// its finally block.
				baseListView.onRefreshComplete();
				getNewInfo();
			}

			@Override
			public void onLoadMore() {
				// The page is advanced before the request; onFailure steps it back so the same
				// page can be asked for again.
				curPage += 1;
				onLoadScoreDataSet();
			}
		});

		baseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (null != baseListView) {
					// List positions count header rows, so with one header, position 3 maps to
					// record 2.
					int headerCount = baseListView.getHeaderViewsCount();
					if (position >= headerCount)
						onShowLoginAlertDlg(reportEntity.get(position
								- headerCount));
				}
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads from page 1 every time the activity resumes, including its first showing after
		// onCreate.
		getNewInfo();
	}

	private void getNewInfo() {
		// The counter is bumped before the reset so that any answer still in flight for the old
		// list is discarded.
		requestSeq++;
		curPage = 1;
		reportEntity.clear();
		onLoadScoreDataSet();
	}

	public void onRefreshAdapter() {
		// With no rows the empty view is shown and the adapter is left alone.
		if (reportEntity.size() <= 0) {
			if (null != loading)
				loading.setVisibility(View.GONE);

			if (null != defaultView)
				defaultView.setVisibility(View.VISIBLE);
			return;
		}
		// The adapter is created once on the first non-empty result; later loads hand it the same
		// list again.
		if (null == reportAdapter) {
			reportAdapter = new TeacherReportAdapter(TeacherReportActivity.this,
					roleId);
			reportAdapter.setDataSet(reportEntity);
			baseListView.setAdapter(reportAdapter);
		} else {
			reportAdapter.setDataSet(reportEntity);
		}
		if (null != loading)
			loading.setVisibility(View.GONE);

		if (null != defaultView)
			defaultView.setVisibility(View.GONE);
	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

	@Override
	public void onTitlebarAssistantOpt(View view) {
		if (Utils.isFastClick()) {
			long time = System.currentTimeMillis();
			// The QR content is built from the logged-in user's department id and the current time
			// in epoch milliseconds.
			onShowQRcode(Constants.userentity.getDept().getId(), time);
		}
	}

	/**
	 * @function 获取报到信息
	 */
	private void onLoadScoreDataSet() {
		final String url = "http://203.0.113.1:9090/api/app/rotationProcess/rotaryDepSign/teacherPageList";
		// The filters are read from the text the selector dialogs put into these views, so the
		// labels below must match the dialog entries.
		String students = studentsTv.getText().toString();
		String type = typeTv.getText().toString();
		userName = searchEdit.getText().toString();
		if (userName.equals("")) {
			userName = "";
		}

		// Maps a display label to its server code; a label matching none leaves strStudents at its
		// previous value.
		if (students.equals("全部"))
			strStudents = "";
		else if (students.equals("实习生"))
			strStudents = "SXS";
		else if (students.equals("研究生")) {
			strStudents = "YJS";
		} else if (students.equals("进修生")) {
			strStudents = "JXS";
		} else if (students.equals("本科生")) {
			strStudents = "BKS";
		} else if (students.equals("住院医"))
			strStudents = "ZYY";

		// Same mapping for report status: all, registered or not registered; an unmatched label
		// also keeps the old value.
		if (type.equals("全部"))
			strType = "";
		else if (type.equals("已报到"))
			strType = "REGISTER";
		else if (type.equals("未报到"))
			strType = "NO_REGISTER";

		RequestParams params = new RequestParams();
		params.put("curPage", "" + curPage);
		params.put("pageSize", "" + pageSize);
		params.put("sortby", "");
		params.put("order", "");
		params.put("order", "");
		params.put("userType", strStudents);
		params.put("userName", userName);

		String roleIds = "0006,0011,0015,0016";
		// The same role test chooses whether the server searches by department ("dep") or by
		// teacher; isRegister is sent either way.
		if (roleIds.indexOf(roleId) != -1) {
			scanBtn.setVisibility(View.VISIBLE);
			reportType.setVisibility(View.VISIBLE);
			params.put("searchUserType", "dep");
			params.put("isRegister", strType);// 是否报到的学生类型
		} else {
			params.put("searchUserType", "teacher");
			params.put("isRegister", strType);// 是否报到的学生类型
		}

		params.put("yearMonth", "");
		// The request number is captured so both callbacks can tell whether a newer reload has
		// replaced this request.
		final int seq = requestSeq;

		httpClient.get(this, url, params, new MsgpackHttpResponseHandler(
				TeacherReportActivity.this, url, false) {

			@Override
			public void onSuccess(JSONObject response) {
				if (seq != requestSeq)
					return;
				try {
					parseData(response);
				} catch (JSONException e) {
					LogUtil.e(TAG, e.getMessage(), e);
					loading.setVisibility(View.GONE);
					defaultView.setVisibility(View.VISIBLE);
				} finally {
					baseListView.onRefreshComplete();
					baseListView.onLoadMoreComplete();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				if (seq != requestSeq)
					return;
				// If a load of page 3 fails, curPage goes back to 2, so the next load-more asks
				// for page 3 again.
				if (curPage > 1)
					curPage -= 1;
				baseListView.onLoadMoreComplete();
				loading.setVisibility(View.GONE);
				defaultView.setVisibility(View.VISIBLE);
			}

			/**
			 * 解析http请求数据
			 */
			private void parseData(JSONObject response) throws JSONException {
				// Expects "status" to hold a JSON object text with a "code" field and "data" to
				// hold a JSON array of records; only code "0" is treated as success.
				String statusString = response.getString("status");
				String dataString = response.getString("data");
				JSONObject statusObject = new JSONObject(statusString);
				String statusCode = statusObject.getString("code");
				if (statusCode.equals("0")) {
					Type listType = new TypeToken<List<ReportEntity>>() {
					}.getType();
					Gson gson = new Gson();
					List<ReportEntity> entity = gson.fromJson(dataString, listType);
					if (entity != null)
						reportEntity.addAll(entity);
					// With pageSize 10, a page of 10 rows enables load-more, while 7 rows or a
					// null result disables it.
					if (entity == null || entity.size() < pageSize)
						baseListView.setPullLoadEnable(false);
					else
						baseListView.setPullLoadEnable(true);
					onRefreshAdapter();
				} else {
					loading.setVisibility(View.GONE);
					defaultView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * @function 显示老师/学生已报到详情
	 * @param reportEntity
	 *            已报到详情
	 */
	private void onShowLoginAlertDlg(ReportEntity reportEntity) {
		// Builds a title-less dialog with a transparent background and shows the tapped record's
		// department, rotation period, month, register time and teachers.
		final LayoutInflater inflater = LayoutInflater.from(this);
		final View view = inflater.inflate(R.layout.dialog_report, null);
		final Dialog dialog = new Dialog(this);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();

		WindowManager wm = this.getWindowManager();
		Display display = wm.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// The window is widened to the full display width after show(), once the dialog window
		// exists.
		lp.width = display.getWidth();
		dialog.getWindow().setAttributes(lp);

		dialog.getWindow().setContentView(view);
		Button confirmBtn = (Button) view.findViewById(R.id.dialog_report_confirm);
		TextView reportDep = (TextView) view
				.findViewById(R.id.dialog_report_dep);
		TextView reportTurnTime = (TextView) view
				.findViewById(R.id.dialog_report_turn_time);
		TextView reportMonth = (TextView) view
				.findViewById(R.id.dialog_report_month);
		TextView reportTime = (TextView) view
				.findViewById(R.id.dialog_report_time);
		TextView reportTeacher = (TextView) view
				.findViewById(R.id.dialog_report_teacher);

		reportDep.setText(reportEntity.getDepName());
		reportTurnTime.setText(reportEntity.getBeginTime() + "~"
				+ reportEntity.getEndTime());
		reportMonth.setText(reportEntity.getTs());
		reportTime.setText(reportEntity.getRegisterTime());
		reportTeacher.setText(reportEntity.getTeacherUserNames());

		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * @function 显示二维码
	 * @param depId
	 *            科室ID
	 * @param time
	 *            时间
	 */

	protected void onShowQRcode(String depId, long time) {
		// The dialog is shown before its content view is replaced, and the image view is then
		// looked up inside that new content.
		dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_report_qrcode);
		ImageView mcImage = (ImageView) window
				.findViewById(R.id.dialog_report_qrcode_img);
		mBitmap = ((BitmapDrawable) this.getResources().getDrawable(
				R.drawable.qr_img)).getBitmap();
		try {
			// Encodes a fixed download-page address followed by a model tag and a brace-delimited
			// depId and time; an encoding failure only prints the stack trace and leaves the image
			// empty.
			Bitmap bitmap = cretaeBitmap("http://www.vendor.example/downloadapk.html"
					+ "/model=CSTC_REPORT&param={depId:" + depId
					+ ",time:" + time + "}");
			mcImage.setImageBitmap(bitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		// Handles only the key-down of Back and always consumes it; if the dialog is still showing
		// it is dismissed and the list is reloaded from page 1.
		dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& KeyEvent.KEYCODE_BACK == keyCode) {
					if (dlg.isShowing()) {
						dlg.dismiss();
						getNewInfo();
					}
					return true;
				} else
					return false;
			}
		});
	}

	/**
	 * @function 生成二维码
	 * @param content
	 *            信息
	 * @return
	 * @throws WriterException
	 */
	public Bitmap cretaeBitmap(String content) throws WriterException {
		// Asks the encoder for a 300 by 300 matrix; the bitmap takes whatever size the returned
		// matrix has.
		int QR_WIDTH = 300;
		int QR_HEIGHT = 300;
		MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
		BitMatrix matrix = multiFormatWriter.encode(content,
				BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int halfW = width / 2;
		int halfH = height / 2;
		// Array entries start at 0, which is fully transparent in ARGB, so only set modules become
		// opaque black and the background stays see-through.
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (matrix.get(x, y)) {
					pixels[y * width + x] = 0xFF000000;// 设置二维码的颜色
				}
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		// The stride equals the width because pixels were laid out row by row, at index y * width
		// + x.
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

		return bitmap;

	}

	/**
	 * @function 筛选医生信息(全部、住院医、进修生、实习生、本科生、研究生)
	 * @param v
	 *            选择控件
	 */
	@Override
	public void onClick(View v) {
		// Search reloads from page 1 with the current filters; the two selector cases open a
		// choice dialog bound to the view whose text onLoadScoreDataSet reads.
		switch (v.getId()) {
		case R.id.public_dep_search_btn:// 开始搜索
			if (Utils.isFastClick())
				getNewInfo();
			break;
		case R.id.selection_search_for_manager_by_identfy:// 身份类型（全部、住院医、进修生、实习生、本科生、研究生）
			if (Utils.isFastClick()) {
				DialogScreen.onScreenDialog(this, "选择生源",
						studentsTv, DataUtil.getIdentfyList());
			}
			break;
		case R.id.view_search_by_type:// 是否报到(全部、已报到、未报到)
			if (Utils.isFastClick()) {
				DialogScreen.onScreenDialog(this, "选择类型",
						typeTv, DataUtil.getDepReportList());
			}
			break;

		default:
			break;
		}
	}

}
