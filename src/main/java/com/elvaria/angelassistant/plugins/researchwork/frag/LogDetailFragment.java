/*
 * Shows one research log's image and review state, and lets a reviewer approve or reject it.
 * onCreateView reads static fields on LogDetailActivity (logDetail and roleGroup) to choose
 * between the read-only status panel and the review panel. It also wires the radio group that
 * records the choice in disState, and loads the image for the FileEntity passed in the arguments
 * under "logDetail". The submit button posts disState through onSubmit, and a code "0" response
 * shows a toast and closes the host activity. The host must be a LogDetailActivity, because
 * onCreate casts to it.
 */
package com.elvaria.angelassistant.plugins.researchwork.frag;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.app.AppContext;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.researchwork.activity.LogDetailActivity;
import com.elvaria.angelassistant.plugins.researchwork.bean.FileEntity;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.json.JSONException;
import org.json.JSONObject;

public class LogDetailFragment extends Fragment {

	private LogDetailActivity activity = null;
	private ImageView logIv = null;
	private FileEntity fileEntity = null;
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	private RelativeLayout userLayout = null;
	private RelativeLayout managerLayout = null;
	private TextView stateTv = null;
	private RadioButton agreeRBtn = null;
	private RadioButton disagreeRBtn = null;
	private Button submitBtn = null;
	private RadioGroup group = null;
	/**
	 * An empty string means no choice has been made yet; submit refuses to send until one of the
	 * radio buttons sets it to "PASS" or "REJECT".
	 */
	private String disState = "";

	public static LogDetailFragment newInstance() {
		return new LogDetailFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Throws ClassCastException if the fragment is attached to any other activity.
		activity = (LogDetailActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View newsLayout = inflater.inflate(R.layout.fragment_log_detail, null);
		logIv = (ImageView) newsLayout.findViewById(R.id.scientificInfoImage);
		userLayout = (RelativeLayout) newsLayout.findViewById(R.id.fragment_log_detail_userlayout);
		managerLayout = (RelativeLayout) newsLayout.findViewById(R.id.fragment_log_detail_managelayout);
		stateTv = (TextView) newsLayout.findViewById(R.id.fragment_log_detail_spstate);
		submitBtn = (Button) newsLayout.findViewById(R.id.fragment_log_detail_submit);
		group = (RadioGroup) newsLayout.findViewById(R.id.fragment_log_detail_group);
		agreeRBtn = (RadioButton) newsLayout.findViewById(R.id.activity_leave_detail_agree_approve);
		disagreeRBtn = (RadioButton) newsLayout.findViewById(R.id.activity_leave_detail_disagree_approve);
		// When logDetail is null, neither panel's visibility is touched, so both keep whatever the
		// layout declares.
		if (LogDetailActivity.logDetail != null) {
			// Role group "3" always gets the read-only panel; other roles get the review panel
			// only while the state is "NO_PASS", and see the status text otherwise. roleGroup must
			// be non-null here or equals throws.
			if (!LogDetailActivity.roleGroup.equals("3")) {
				if ("NO_PASS".equals(LogDetailActivity.logDetail.getState())) {
					// 未审核 显示
					userLayout.setVisibility(View.GONE);
					managerLayout.setVisibility(View.VISIBLE);
				} else {
					userLayout.setVisibility(View.VISIBLE);
					managerLayout.setVisibility(View.GONE);
					// Maps the four known state codes to their display labels; a null or
					// unrecognized state leaves the text view as the layout set it.
					if (LogDetailActivity.logDetail.getState() != null) {
						if (LogDetailActivity.logDetail.getState().equals("NO_SUBMIT")) {
							stateTv.setText("未上报");
						} else if (LogDetailActivity.logDetail.getState().equals("REJECT")) {
							stateTv.setText("已驳回");
						} else if (LogDetailActivity.logDetail.getState().equals("NO_PASS")) {
							stateTv.setText("未审核");
						} else if (LogDetailActivity.logDetail.getState().equals("PASS")) {
							stateTv.setText("已通过");
						}
					}
				}
			} else {
				userLayout.setVisibility(View.VISIBLE);
				managerLayout.setVisibility(View.GONE);
				if (LogDetailActivity.logDetail.getState() != null) {
					if (LogDetailActivity.logDetail.getState().equals("NO_SUBMIT")) {
						stateTv.setText("未上报");
					} else if (LogDetailActivity.logDetail.getState().equals("REJECT")) {
						stateTv.setText("已驳回");
					} else if (LogDetailActivity.logDetail.getState().equals("NO_PASS")) {
						stateTv.setText("未审核");
					} else if (LogDetailActivity.logDetail.getState().equals("PASS")) {
						stateTv.setText("已通过");
					}
				}
			}
		}
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// disState is filled in by the radio group listener below, so this only passes
				// once a choice has been checked.
				if (!disState.equals("")) {
					onSubmit();
				} else {
					ToastUtil.showMessage("请审核完在提交");
				}

			}
		});
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				// Any other id leaves disState at its last value.
				switch (checkedId) {
				case R.id.activity_leave_detail_agree_approve: // 同意
					disState = "PASS";
					break;
				case R.id.activity_leave_detail_disagree_approve: // 不同意
					disState = "REJECT";
					break;
				default:
					break;
				}
			}
		});
		Bundle args = getArguments();
		if (args != null) {
			// The arguments must carry a FileEntity under "logDetail"; if the bundle exists
			// without it, fileEntity is null and getId throws.
			fileEntity = (FileEntity) args.getSerializable("logDetail");
			String imgUrl = "http://203.0.113.10:9090/api/file/download//" + fileEntity.getId();
			// The image is loaded without being bound to a view, so the callbacks set it on logIv
			// themselves, with a default drawable when loading fails.
			AppContext.getImageLoader().loadImage(imgUrl, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					logIv.setImageResource(R.drawable.ic_default_image_bg);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					logIv.setImageBitmap(loadedImage);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		}
		return newsLayout;
	}

	private void onSubmit() {
		// The log id comes from the static LogDetailActivity.logDetail, not from fileEntity, so
		// logDetail must be set before submitting.
		String url = "http://203.0.113.10:9090/api/app/rotationProcess/scientificResearchLog/modifyState/" + LogDetailActivity.logDetail.getId();
		RequestParams rparams = new RequestParams();
		rparams.put("disState", disState);
		// The review message is always sent empty; only the chosen state carries the decision.
		rparams.put("reviewMess", "");
		httpClient.post(activity, url, rparams, new MsgpackHttpResponseHandler(activity, url, false) {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					// A malformed response is ignored: no toast appears and the screen stays open.
					parseData(response);
				} catch (JSONException e) {
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
			}

			private void parseData(JSONObject response) throws JSONException {
				String statusString = response.getString("status");
				// Only code "0" confirms the change and closes the screen; any other code leaves
				// the screen open without feedback.
				if (new JSONObject(statusString).getString("code").equals("0")) {
					ToastUtil.showMessage("审核成功");
					activity.finish();
				}
			}
		});
	}
}
