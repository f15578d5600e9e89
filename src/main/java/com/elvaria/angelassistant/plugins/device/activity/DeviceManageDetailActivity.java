/*
 * Shows one device's details loaded from the server by its id, lets users with one of the listed
 * roles lend or return it, and plays the device's first attached video in a surface at the top of
 * the screen. onCreate sets type from the user's roles, and that choice decides both the layout
 * and which views initViews and onNetworkSuccess touch. Request codes link the network calls. Code
 * 1 loads the detail. Codes 2 and 3 post a return or a lend and then reload with 1. Code 4 fetches
 * the base address that becomes localUrl. Playback goes from the play button through handler,
 * which prepares the player. PreparedListener then starts it and begins caching the stream, while
 * upDateSeekBar and mHandler tick the progress bar once a second.
 */
package com.elvaria.angelassistant.plugins.device.activity;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.plugins.device.adapter.RepairRecordAdapter;
import com.elvaria.angelassistant.plugins.device.adapter.UseRecordAdapter;
import com.elvaria.angelassistant.plugins.device.bean.DeviceDetailEntity;
import com.elvaria.angelassistant.plugins.device.bean.RepairRecordEntity;
import com.elvaria.angelassistant.plugins.device.bean.UseRecordEntity;
import com.elvaria.angelassistant.selfViews.MyListView;
import com.elvaria.angelassistant.utils.DateUtil;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备管理详情界面
 * 
 */
public class DeviceManageDetailActivity extends BaseNetActivity implements
		View.OnClickListener {
	private static final String TAG = "DeviceManageDetailActivity";
	private TextView uiTitle = null;
	private RepairRecordAdapter repairAdapter;
	private UseRecordAdapter useAdapter;
	private TextView deviceNameTv, deviceDescribeTv, deviceNumTv, deviceTypeTv,
			devicePriceTv, buyDateTv, factoryPhoneTv, repairPhoneTv,
			deviceStateTv, deviceGuaranteeTv, storageAddressTv, useNumTv,
			repairNumTv;
	private Button returnBtn, lendBtn;
	private MyListView useListview, repairListview;
	/**
	 * Both record lists are cleared and refilled in place on each detail load rather than
	 * replaced, so the adapters keep being handed the same list objects.
	 */
	List<UseRecordEntity> useEntity = new ArrayList<UseRecordEntity>();
	List<RepairRecordEntity> repairEntity = new ArrayList<RepairRecordEntity>();
	/**
	 * Stays null until the first successful detail response, and onClick ignores every tap while
	 * it is null.
	 */
	DeviceDetailEntity device = null;
	private String deviceId = "";
	String roleId = "JYC,FGYZ,YZ,SXSGL,YJSGL,ZYYGL,JXSGL";
	/**
	 * Set to 1 when any role matches and left at 0 otherwise. With 0, the student layout is used
	 * and none of the manage-only views are looked up, so those fields stay null.
	 */
	int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The loop never resets type, so one matching role anywhere in the list is enough. An
		// empty role list leaves type at 0.
		for (int i = 0; i < Constants.userentity.getRoleList().size(); i++) {
			String userType = Constants.userentity.getRoleList().get(i)
					.getIdentify();
			if (userType.equals("JYC") || userType.equals("FGYZ")
					|| userType.equals("YZ") || userType.equals("SXSGL")
					|| userType.equals("YJSGL") || userType.equals("ZYYGL")
					|| userType.equals("JXSGL")) {
				type = 1;
			}
		}
		// The layout must be set before initViews, because findViewById searches the content view
		// chosen here.
		if (type == 1) {
			setContentView(R.layout.activity_device_manage_detail);
		} else {
			setContentView(R.layout.activity_device_student_detail);
		}
		// The starting intent must carry a "deviceId" extra. No menu entry or screen in the app
		// hands one, so it is opened by an intent that names the device (see README).
		deviceId = getIntent().getExtras().getString("deviceId");
		initViews();
	}

	private void initViews() {
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitle.setText(getResources().getString(R.string.device_manage_detail));
		deviceNameTv = (TextView) findViewById(R.id.device_name);
		deviceDescribeTv = (TextView) findViewById(R.id.device_describe);// 设备描述

		// These ids exist only in the manage layout. Every later use of these fields is guarded by
		// the same type check.
		if (type == 1) {
			deviceNumTv = (TextView) findViewById(R.id.device_num);// 设备编号
			deviceTypeTv = (TextView) findViewById(R.id.device_type);// 设备类型
			devicePriceTv = (TextView) findViewById(R.id.device_price);
			buyDateTv = (TextView) findViewById(R.id.buy_date);
			factoryPhoneTv = (TextView) findViewById(R.id.factory_phone);
			repairPhoneTv = (TextView) findViewById(R.id.repair_phone);
			deviceStateTv = (TextView) findViewById(R.id.device_state);
			deviceGuaranteeTv = (TextView) findViewById(R.id.device_guarantee);
			storageAddressTv = (TextView) findViewById(R.id.storage_address);
			useNumTv = (TextView) findViewById(R.id.use_num);
			repairNumTv = (TextView) findViewById(R.id.repair_num);
			returnBtn = (Button) findViewById(R.id.return_btn);
			lendBtn = (Button) findViewById(R.id.lend_btn);
			useListview = (MyListView) findViewById(R.id.use_record_list);
			repairListview = (MyListView) findViewById(R.id.repair_record_list);
			returnBtn.setOnClickListener(this);
			lendBtn.setOnClickListener(this);
		}

		// 视屏播放控件
		surfaceView = (SurfaceView) findViewById(R.id.surface);
		videoIv = (ImageView) findViewById(R.id.activity_studio_practice_video);
		playorPauseIv = (ImageView) findViewById(R.id.activity_studio_practice_start_play);
		studioSeekBar = (SeekBar) findViewById(R.id.activity_studio_practice_seekbar);
		playingTimeTv = (TextView) findViewById(R.id.activity_studio_practice_play_time);
		fullScreenIv = (ImageView) findViewById(R.id.activity_studio_practice_full_screen);
		lastTimeTv = (TextView) findViewById(R.id.activity_studio_practice_end_time);

		// The player is created once per activity and released in onDestroy, where the field is
		// also set to null.
		mediaPlayer = new MediaPlayer();

		// 获取屏幕尺寸
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int mSurfaceViewWidth = dm.widthPixels;
		int mSurfaceViewHeight = dm.heightPixels;

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.width = mSurfaceViewWidth;
		// Multiplying before dividing keeps integer precision: a 1920 px tall screen gives 640 and
		// a 1000 px one gives 333.
		lp.height = mSurfaceViewHeight * 1 / 3;
		surfaceView.setLayoutParams(lp);

		// Sizes the surface buffer to the same width and height as the view, so frames are drawn
		// at that size.
		surfaceView.getHolder().setFixedSize(lp.width, lp.height);
		surfaceView.getHolder().setKeepScreenOn(true);
		// The callback stores the playback position when the surface is destroyed and replays from
		// it when a new surface is created.
		surfaceView.getHolder().addCallback(new surfaceCallBack());
		surfaceView.setOnClickListener(this);
		videoIv.setOnClickListener(this);
		playorPauseIv.setOnClickListener(this);
		fullScreenIv.setOnClickListener(this);
		update = new upDateSeekBar();
		studioSeekBar.setOnSeekBarChangeListener(new surfaceSeekBar());
		// At the end of a video the player is rewound to zero and isPause is left true. Because
		// isStart is already false, the next tap on the play button resumes with start() instead
		// of preparing again.
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				playorPauseIv.setImageResource(R.drawable.studio_start_play_img);
				isPause = true;
				mediaPlayer.seekTo(0);
				studioSeekBar.setProgress(0);
				mediaPlayer.pause();
			}
		});
		// Returning true marks the error as handled, so the player does not go on to call the
		// completion listener.
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				onPlayError();
				return true;
			}
		});
		// The detail request is sent last, once every view is bound, because the response writes
		// straight into those views.
		onLoadScoreDataSet();
	}

	private void onRefreshUI() {

	}

	/**
	 * Restores the play icon and shows a failure toast. It is used both by the player's error
	 * listener and when setting up the data source throws.
	 */
	private void onPlayError() {
		playorPauseIv.setImageResource(R.drawable.studio_start_play_img);
		isPause = false;
		ToastUtil.showMessage("视频播放失败");
	}

	/**
	 * 获取设备详情
	 */
	private void onLoadScoreDataSet() {
		// deviceId is appended as a raw path segment. Request code 1 selects the detail branch in
		// onNetworkSuccess.
		String url = "http://203.0.113.10:9090/api/app/device/get/" + deviceId;
		get(1, url);
	}

	/**
	 * 刷新useAdapter
	 */
	public void onRefreshAdapter() {
		// An empty list skips both branches, so no adapter is created and an existing one is not
		// handed the list again.
		if (useEntity.size() > 0) {
			// The adapter is created and attached on the first non-empty list only. Later loads
			// just pass the refreshed list back to it.
			if (useAdapter == null) {
				useAdapter = new UseRecordAdapter(this);
				useAdapter.setDataSet(useEntity);
				useListview.setAdapter(useAdapter);
			} else {
				useAdapter.setDataSet(useEntity);
			}
		}
	}

	/**
	 * Same lazy pattern as onRefreshAdapter, applied to the repair records and their list view.
	 */
	public void onRepairAdapter() {
		if (repairEntity.size() > 0) {
			if (repairAdapter == null) {
				repairAdapter = new RepairRecordAdapter(this);
				repairAdapter.setDataSet(repairEntity);
				repairListview.setAdapter(repairAdapter);
			} else {
				repairAdapter.setDataSet(repairEntity);
			}
		}
	}

	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			// The response carries "data" and "status", and status is itself JSON text holding
			// "code". Only code "0" is acted on; any other code falls through with no message. A
			// missing key throws JSONException, which ends in the toast below.
			JSONObject jsonObject = new JSONObject(jsonData);
			String resultString = jsonObject.getString("data");
			String status = jsonObject.getString("status");
			if (new JSONObject(status).getString("code").equals("0")) {
				if (requestCode == 1) {
					Gson gson = new Gson();
					device = gson.fromJson(resultString,
							DeviceDetailEntity.class);
					if (device != null) {
						deviceNameTv.setText(device.getDeviceTypeName());// 设备名称
						deviceDescribeTv.setText(device.getDescribes());// 设备描述

						if (type == 1) {
							deviceNumTv.setText(device.getDeviceIdentifier());// 设备编号
							devicePriceTv.setText(device.getPrice() + "元");
							buyDateTv.setText(device.getManufactureDate());
							factoryPhoneTv.setText(device
									.getManufacturerPhone());
							repairPhoneTv.setText(device.getServicingPhone());
							// Maps the server's status constants to display text. An unknown value
							// leaves the previous text in place.
							if (device.getStatus().equals("NORMAL")) {
								deviceStateTv.setText("正常");
							} else if (device.getStatus().equals("DEFECT")) {
								deviceStateTv.setText("缺损");
							} else if (device.getStatus().equals("DAMAGE")) {
								deviceStateTv.setText("损坏");
							} else if (device.getStatus().equals("SERVICING")) {
								deviceStateTv.setText("维修中");
							} else if (device.getStatus().equals("INUSE")) {
								deviceStateTv.setText("使用中");
							}

							deviceGuaranteeTv.setText(device
									.getGuaranteeDate());
							storageAddressTv.setText(device
									.getStorageLocation());
							// Clearing before adding makes the counts reflect only this load, so
							// three borrow records show as "3次" even after a reload.
							useEntity.clear();
							useEntity.addAll(device.getBorrowList());
							repairEntity.clear();
							repairEntity.addAll(device.getServicingList());
							useNumTv.setText(useEntity.size() + "次");
							repairNumTv.setText(repairEntity.size() + "次");
							onRefreshAdapter();
							onRepairAdapter();
						}

						// Only the first video is used. Its path is kept as videoId, and localUrl
						// stays empty until the code 4 response arrives.
						if (device.getVideoList() != null
								&& device.getVideoList().size() > 0) {
							videoId = device.getVideoList().get(0).getPath();
							// 获取视频下载地址
							String url = "http://203.0.113.10:9090/api/envs";
							get(4, url);
						}
					}
				} else if (requestCode == 2) {
					// Codes 2 and 3 treat any non-null data as success and reload the detail with
					// code 1, so the status, counts and record lists follow the change.
					if (resultString != null) {
						ToastUtil.showMessage("归还成功");
						String url = "http://203.0.113.10:9090/api/app/device/get/"
								+ deviceId;
						get(1, url);
					} else {
						ToastUtil.showMessage("借出失败");
					}
				} else if (requestCode == 3) {
					if (resultString != null) {
						ToastUtil.showMessage("借出成功");
						String url = "http://203.0.113.10:9090/api/app/device/get/"
								+ deviceId;
						get(1, url);
					} else {
						ToastUtil.showMessage("借出失败");
					}
				} else if (requestCode == 4) {
					// The address is built by joining the base from "networkHttp", then "server/",
					// then videoId: base B and id V give B + "server/" + V. An empty base leaves
					// localUrl empty, and the play button then only shows the loading toast.
					String signUrl = new JSONObject(resultString)
							.getString("networkHttp");
					if (signUrl != null && !signUrl.equals("")) {
						localUrl = signUrl + "server/"
								+ videoId;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}
	}

	@Override
	public void onNetworkFail(int requestCode, String reason) {
		// Every request code gets the same toast, and nothing is retried.
		showToast("请求失败, 请重试!");
	}

	/**
	 * 弹出借用登记Dialog
	 */
	private void onShowLoginAlertDlg() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.dialog_device_lends, null);
		// create a dialog.
		final Dialog dialog = new Dialog(this);
		// A transparent background and no title leave only the inflated layout visible. The window
		// width is then set to the full display width.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
		WindowManager wm = this.getWindowManager();
		Display disp = wm.getDefaultDisplay();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = disp.getWidth();
		dialog.getWindow().setAttributes(params);
		dialog.getWindow().setContentView(view);

		// get controls and set controls
		Button login = (Button) view.findViewById(R.id.dialog_login);
		Button cancel = (Button) view.findViewById(R.id.dialog_cancel);
		final EditText nameTv = (EditText) view
				.findViewById(R.id.dialog_device_name);
		final TextView timeTv = (TextView) view.findViewById(R.id.dialog_device_time);
		final EditText about_opinion = (EditText) view
				.findViewById(R.id.about_opinion);
		String strTime = DateUtil.getSystemDate();
		// The time shown in the dialog is for display only; the request sends the current epoch
		// milliseconds taken at submit time.
		timeTv.setText(strTime);
		login.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String strName = nameTv.getText().toString();
				String strOpinion = about_opinion.getText().toString();
				// Purpose is checked before borrower, so when both are empty only the purpose
				// message appears. Spaces are removed only after this check.
				if (strOpinion != null && !strOpinion.equals("")) {
					if (strName != null && !strName.equals("")) {
						dialog.dismiss();
						strOpinion = strOpinion.replaceAll(" ", "");
						long time = System.currentTimeMillis();
						// Borrower and purpose go through Uri.encode because they are free text.
						// The ids are appended as they are. Code 3 selects the lend branch of the
						// response handler.
						String url = "http://203.0.113.10:9090/api/app/device/borrow/add?depId="
								+ device.getDepId() + "&deviceId=" + deviceId
								+ "&borrower=" + Uri.encode(strName) + "&purpose="
								+ Uri.encode(strOpinion) + "&borrowTime=" + time
								+ "&deviceTypeId=" + device.getDeviceTypeId();
						post(3, url);
					} else {
						ToastUtil.showMessage("借用人不能为空");
					}
				} else {
					ToastUtil.showMessage("用途不能为空");
				}
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		// This local deviceId hides the field and uses the server's id from the loaded device, so
		// the return request does not use the intent extra. It stays empty if the id is null.
		String deviceId = "";
		if (device != null) {
			if (device.getId() != null) {
				deviceId = device.getId();
			}
			switch (v.getId()) {
			case R.id.activity_studio_practice_start_play:
				// isStart is true only before the first play and again after onDestroy. The first
				// tap cannot play until the code 4 response has filled localUrl.
				if (isStart) {
					if (!localUrl.equals("")) {
						videoIv.setVisibility(View.GONE);
						play(0);
						playorPauseIv
								.setImageResource(R.drawable.studio_pause_img);
						isStart = false;
						// upDateSeekBar runs once on this new thread. It then schedules its later
						// runs on mHandler's thread through postDelayed.
						new Thread(update).start();
					} else {
						ToastUtil.showMessage("正在加载视频地址...");
					}
				} else {
					// After the first play, taps toggle between pause and resume. If the player is
					// neither playing nor marked paused, the tap does nothing.
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
						playorPauseIv
								.setImageResource(R.drawable.studio_start_play_img);
						isPause = true;
					} else if (isPause) {
						playorPauseIv
								.setImageResource(R.drawable.studio_pause_img);
						mediaPlayer.start();
						isPause = false;
					}
				}

				break;
			case R.id.return_btn:// 归还
				// A return is posted only for INUSE. Every other known status gets its own toast,
				// and a null status does nothing.
				if (device.getStatus() != null) {
					if (device.getStatus().equals("INUSE")) {
						String url = "http://203.0.113.10:9090/api/app/device/borrow/modifyReturnTime?deviceId="
								+ deviceId;
						post(2, url);
					} else if (device.getStatus().equals("SERVICING")) {
						ToastUtil.showMessage("设备正在维修中");
					} else if (device.getStatus().equals("DAMAGE")) {
						ToastUtil.showMessage("设备已损坏");
					} else if (device.getStatus().equals("DEFECT")) {
						ToastUtil.showMessage("设备已缺损");
					} else if (device.getStatus().equals("NORMAL")) {
						ToastUtil.showMessage("设备未借出");
					} else {
						ToastUtil.showMessage("无设备信息");
					}
				}
				break;
			case R.id.lend_btn:// 借出
				// The lend dialog opens only for NORMAL. All other statuses only show a toast.
				if (device.getStatus() != null) {
					if (device.getStatus().equals("INUSE")) {
						ToastUtil.showMessage("设备正在使用中");
					} else if (device.getStatus().equals("SERVICING")) {
						ToastUtil.showMessage("设备正在维修中");
					} else if (device.getStatus().equals("DAMAGE")) {
						ToastUtil.showMessage("设备已损坏");
					} else if (device.getStatus().equals("DEFECT")) {
						ToastUtil.showMessage("设备已缺损");
					} else if (device.getStatus().equals("NORMAL")) {
						onShowLoginAlertDlg();
					} else {
						ToastUtil.showMessage("无设备信息");
					}
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 时间格式转换
	 */
	public static String getTime(int seconds) {
		String timeStr = "";
		if (seconds < 10) {
			timeStr = "00:00:0" + seconds;
		} else if (seconds < 60) {
			timeStr = "00:00:" + seconds;
		} else if (seconds < 3600) {
			int m = seconds / 60;
			int s = seconds - m * 60;
			if (m < 10) {
				if (s < 10) {
					timeStr = "00:0" + m + ":0" + s;
				} else {
					timeStr = "00:0" + m + ":" + s;
				}
			} else {
				if (s < 10) {
					timeStr = "00:" + m + ":0" + s;
				} else {
					timeStr = "00:" + m + ":" + s;
				}
			}
		} else {
			int h = seconds / 3600;
			int m = (seconds - h * 3600) / 60;
			int s = seconds - h * 3600 - m * 60;
			if (h < 10) {
				if (m < 10) {
					if (s < 10) {
						timeStr = "0" + h + ":0" + m + ":0" + s;
					} else {
						timeStr = "0" + h + ":0" + m + ":" + s;
					}
				} else {
					if (s < 10) {
						timeStr = "0" + h + ":" + m + ":0" + s;
					} else {
						timeStr = "0" + h + ":" + m + ":" + s;
					}
				}
			} else {
				if (m < 10) {
					if (s < 10) {
						timeStr = h + ":0" + m + ":0" + s;
					} else {
						timeStr = h + ":0" + m + ":" + s;
					}
				} else {
					if (s < 10) {
						timeStr = h + ":" + m + ":0" + s;
					} else {
						timeStr = h + ":" + m + ":" + s;
					}
				}
			}
		}
		return timeStr;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The fullscreen flag is set on every configuration change in either orientation, and
		// nothing here clears it.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The branch reads the orientation from the current resources instead of newConfig.
		// Landscape makes the surface fill the screen and hides the full-screen icon, and portrait
		// restores the one-third height and shows the icon.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			fullScreenIv.setVisibility(View.GONE);
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int mSurfaceViewWidth = dm.widthPixels;
			int mSurfaceViewHeight = dm.heightPixels;
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			lp.width = mSurfaceViewWidth;
			lp.height = mSurfaceViewHeight;
			surfaceView.setLayoutParams(lp);
			surfaceView.getHolder().setFixedSize(mSurfaceViewWidth,
					mSurfaceViewHeight);
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			fullScreenIv.setVisibility(View.VISIBLE);
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int mSurfaceViewWidth = dm.widthPixels;
			int mSurfaceViewHeight = dm.heightPixels;
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			lp.width = mSurfaceViewWidth;
			lp.height = mSurfaceViewHeight * 1 / 3;
			surfaceView.setLayoutParams(lp);
			surfaceView.getHolder().setFixedSize(lp.width, lp.height);
		}
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 视频显示处理
	 */
	private SurfaceView surfaceView = null;
	private MediaPlayer mediaPlayer = null;
	private ImageView playorPauseIv = null;
	private SeekBar studioSeekBar = null;
	private ImageView videoIv = null;
	private TextView playingTimeTv = null;
	private ImageView fullScreenIv = null;
	private TextView lastTimeTv = null;
	/**
	 * isStart marks that the player has not been prepared yet. isPause marks a paused video that a
	 * tap may resume.
	 */
	private Boolean isStart = true;
	private Boolean isPause = true;
	/**
	 * readSize is the number of bytes already in the cache file. mediaLength is the expected
	 * total, which the download sets to the cached bytes plus the server's remaining length.
	 */
	private long readSize = 0;
	private long mediaLength = 0;
	/**
	 * Controls whether upDateSeekBar schedules another tick. Only mHandler changes it, and it
	 * becomes false only once the player has been released.
	 */
	private boolean isPlaying = true;
	/**
	 * playingLength counts elapsed seconds by ticks and seeks, not by reading the player.
	 * studioMaxLength is the video's duration in seconds and caps the time label.
	 */
	private int playingLength = 0;
	private int studioMaxLength = 0;
	/**
	 * Read only by SeekBarThread's loop condition.
	 */
	private boolean isChanging = false;
	private upDateSeekBar update;
	private String postAddress = "";
	private String videoId = "";
	private String localUrl = "";
	/**
	 * The playback offset in milliseconds saved when the surface is destroyed. Zero means there is
	 * nothing to resume.
	 */
	private int position;

	/**
	 * 播放视频
	 */
	private void play(int position) {
		// Setup is not done here. mediaThread posts a message so that handler does the work on the
		// thread it was created on.
		new Thread(new mediaThread()).start();
	}

	private static final int MEDIATHREAD = 17;
	/**
	 * Created while the activity is being built, so it is bound to the main looper. It dispatches
	 * on arg1 rather than on what.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.arg1) {
			case MEDIATHREAD:
				try {
					// reset returns the player to the idle state from any earlier state, such as
					// stopped after the surface was destroyed. setDataSource is only allowed in
					// that state.
					mediaPlayer.reset();
					mediaPlayer.setDataSource(localUrl);
					mediaPlayer.setDisplay(surfaceView.getHolder());
					// The listener is set before prepareAsync(), so onPrepared starts playback. The resume
					// offset passed here is the position field, not the argument given to play.
					mediaPlayer.setOnPreparedListener(new PreparedListener(
							position));
					position = 0;
					// Preparation happens asynchronously, so this returns at once and playback
					// begins in PreparedListener.
					mediaPlayer.prepareAsync();
				} catch (Exception e) {
					onPlayError();
				}
				break;
			default:
				break;
			}
		}

	};

	/**
	 * 写入文件
	 */
	private void writeMedia() {
		// Runs on its own thread and is started from onPrepared, so each preparation starts
		// another download of the same URL next to the player's own stream.
		new Thread(new Runnable() {
			public void run() {
				InputStream is = null;
				FileOutputStream out = null;
				try {

					// The cache file is named by videoId and opened in append mode. The Range
					// header asks only for bytes past its current length, so a partial file is
					// continued rather than restarted.
					URL url = new URL(localUrl);
					HttpURLConnection httpConnection = (HttpURLConnection) url
							.openConnection();
					// ================断点续传核心代码
					File cacheFile = new File(Environment.getExternalStorageDirectory() + "/VideoCache/" + videoId);
					if (!cacheFile.exists()) {
						cacheFile.getParentFile().mkdirs();
						cacheFile.createNewFile();
					}
					readSize = cacheFile.length();
					out = new FileOutputStream(cacheFile, true);
					// HTTP header names are not case-sensitive, so "RANGE" acts as the standard
					// Range header.
					httpConnection.setRequestProperty("User-Agent", "NetFox");
					httpConnection.setRequestProperty("RANGE", "bytes="
							+ readSize + "-");
					is = httpConnection.getInputStream();
					// getContentLength returns -1 when the length is unknown. In that case the
					// method leaves before writing anything, and the finally block still closes
					// both streams.
					mediaLength = httpConnection.getContentLength();
					if (mediaLength == -1) {
						return;
					}
					// The total counts bytes already cached: 1,000 cached plus 4,000 still to send
					// gives 5,000.
					mediaLength += readSize;
					byte buf[] = new byte[4096];
					int size = 0;
					// Copies in 4096-byte chunks. A failed write is logged and its bytes are not
					// counted, and the loop continues with the next chunk.
					while ((size = is.read(buf)) != -1) {
						try {
							out.write(buf, 0, size);
							readSize += size;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Each stream is closed separately, and errors from closing are ignored so
					// that one failure does not stop the other close.
					if (out != null) {
						try {
							out.close();
						} catch (IOException e) {

						}
					}
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {

						}
					}
				}
			}
		}).start();
	}

	/**
	 * 通知handler准备播放
	 */
	private class mediaThread implements Runnable {

		@Override
		public void run() {
			// The thread only sends the message. All player work runs in handler on its thread.
			Message msgMessage = new Message();
			msgMessage.arg1 = MEDIATHREAD;
			handler.sendMessage(msgMessage);

		}
	}

	/**
	 * 更新SeekBar的线程
	 */
	class SeekBarThread implements Runnable {

		@Override
		public void run() {
			// Sets progress to the raw position in milliseconds every 100 ms, and stops once the
			// user starts dragging or playback stops.
			while (!isChanging && mediaPlayer.isPlaying()) {
				studioSeekBar.setProgress(mediaPlayer.getCurrentPosition());
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Handles one tick per message on the main thread. It scales the position to the bar's range:
	 * 30,000 ms of 120,000 ms with a max of 100 gives 25. When the player exists but is not
	 * playing, isPlaying stays as it was, so ticks keep coming.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mediaPlayer == null) {
				isPlaying = false;
			} else if (mediaPlayer.isPlaying()) {
				isPlaying = true;
				int position = mediaPlayer.getCurrentPosition();
				int mMax = mediaPlayer.getDuration();
				int sMax = studioSeekBar.getMax();
				studioSeekBar.setProgress(position * sMax / mMax);
				// The label advances one second per tick and stops changing once the count passes
				// the duration in seconds.
				playingLength += 1;
				if (studioMaxLength >= playingLength) {
					playingTimeTv.setText(getTime(playingLength));
				}
			}
		}
	};

	/**
	 * 进度条
	 * 
	 */
	class upDateSeekBar implements Runnable {
		@Override
		public void run() {
			// Sends a tick and then, while isPlaying holds, schedules itself again one second
			// later. isPlaying is read before that tick is handled.
			mHandler.sendMessage(Message.obtain());
			if (isPlaying) {
				mHandler.postDelayed(update, 1000);
			}
		}
	}

	/**
	 * SurfaceHold的监听
	 */
	private final class surfaceCallBack implements SurfaceHolder.Callback {

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// Zero means nothing is waiting to resume. The saved position is cleared once the
			// player has read it.
			if (position > 0) {
				play(position);
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// The position is saved only for a playing video. A paused video is not stopped, and
			// its position is not saved.
			if (mediaPlayer.isPlaying()) {
				position = mediaPlayer.getCurrentPosition();
				mediaPlayer.stop();
			}
		}
	}

	/**
	 * 进度条监听
	 */
	private final class surfaceSeekBar implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			Log.i("progress", progress + "");
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Maps the bar back to milliseconds. Progress 25 of max 100 on a 120,000 ms video
			// gives 30,000, so the time counter becomes 30.
			int value = studioSeekBar.getProgress()
					* mediaPlayer.getDuration()
					/ studioSeekBar.getMax();
			playingLength = value / 1000;
			mediaPlayer.seekTo(value);
		}
	}

	/**
	 * 准备播放视频的监听事件。
	 */
	private final class PreparedListener implements
			MediaPlayer.OnPreparedListener {
		/**
		 * Holds the offset passed when handler built this listener, separate from the activity's
		 * position field.
		 */
		private int position;

		public PreparedListener(int position) {
			this.position = position;
		}

		@Override
		public void onPrepared(MediaPlayer mp) {
			// Playback starts before the optional seek. The duration in whole seconds caps the
			// time label: 95,500 ms gives 95.
			mediaPlayer.start();
			studioMaxLength = mediaPlayer.getDuration() / 1000;
			writeMedia();
			if (position > 0) {
				mediaPlayer.seekTo(position);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Setting the field to null after release makes the next mHandler tick set isPlaying to
		// false, which ends the rescheduling in upDateSeekBar.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
			isStart = true;
		}
		super.onDestroy();
	}
}
