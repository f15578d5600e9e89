/*
 * Base chat screen that binds the chat layout's text editor, voice recorder, expression panel,
 * "more" panel and a full-screen mask so that normally only one input mode is open at a time.
 * onCreate inflates the layout and onInitialize wires the listeners; touches on the editor and the
 * mask go through onTouch, and the mask stays visible while a panel or the keyboard is open, so a
 * tap on it closes them. The private isTextMessage flag records voice versus text mode and is read
 * by onBackPressed and the two toggle handlers. Camera, album and location are launched with
 * startActivityForResult, and protected fields leave views and chat data to subclasses.
 */
package com.elvaria.ecchat.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.activity.ImageChooseBucketActivity;
import com.elvaria.angelassistant.bean.ImageItem;
import com.elvaria.angelassistant.bean.UserEntity;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.bean.LiteContacts;
import com.elvaria.ecchat.bean.LiteMessage;
import com.elvaria.ecchat.utils.TimeMeter;
import com.elvaria.ecchat.utils.TimeMeter.OnTimeMeterListener;
import com.elvaria.ecchat.view.ChatRecorder;
import com.elvaria.ecchat.view.ExpressionInputPanel;
import com.elvaria.ecchat.view.ExpressionInputPanel.OnSendDynamicExpressionListener;
import com.elvaria.ecchat.view.MessageEditor;
import com.elvaria.ecchat.view.MessageEditor.OnInputExpressionListener;
import com.elvaria.ecchat.view.MessageEditor.OnInputTextListener;
import com.elvaria.ecchat.view.MoreInputPanel;
import com.elvaria.ecchat.view.MoreInputPanel.OnSendMoreListener;
import com.elvaria.ecchat.view.PulldownLoadListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SuperChattingActivity extends BaseActivity implements
		OnTouchListener,OnSendDynamicExpressionListener {

	/**
	 * Static, so shared by every instance of this screen; getAavailableMaxSize derives the
	 * remaining picture quota from its size.
	 */
	public static List<ImageItem> lsTempPictureContainer = new ArrayList<ImageItem>();
	public static final int CODE_TAKE_PICTURE = 0;
	public static final int REQUEST_CODE_TAKE_LOCATION = 17;
	protected TextView tvTitle = null;
	protected TextView newMsgHintView = null;
	protected Button btnMsgCount = null;
	protected ChatRecorder recorder = null;
	protected Button sendTextMessage = null;
	protected ImageView openMorePanel = null;
	protected ImageView recordeTextSwapper = null;
	protected MoreInputPanel moreInputPanel = null;
	protected MessageEditor textMessageEditor = null;
	protected PulldownLoadListView pMessageListView = null;
	protected ExpressionInputPanel expressionPanel = null;
	protected LinearLayout mLayoutFullScreenMask = null;
	protected ImageView rightOptView = null;
	protected String strCurrentPhotoPath = null;
	protected LiteContacts ecContacts = null;
	protected UserEntity userEntity = null;
	/**
	 * When true the recorder is shown and the text editor hidden (see onWrapAudioOrTextStatus and
	 * onBackPressed).
	 */
	private boolean isTextMessage = false;

	/**
	 * Defaults to false; when true, typing exactly "@" fires onSendUpdateBrodacast from the editor
	 * listener.
	 */
	protected boolean isGroupChat = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before onInitialize, because every findViewById there reads from
		// it.
		setContentView(R.layout.activity_chatting);
		onInitialize();
	}

	private void setTitleBarAttr() {
	}

	private void onInitialize() {
		expressionPanel = (ExpressionInputPanel) findViewById(R.id.chat_eiv_inputview);
		rightOptView = (ImageView) findViewById(R.id.common_titlebar_assistant);
		rightOptView.setImageResource(R.drawable.ic_group_icon);
		recordeTextSwapper = (ImageView) findViewById(R.id.patc_chat_cut_audiotext);
		textMessageEditor = (MessageEditor) findViewById(R.id.patc_chat_et_message);
		moreInputPanel = (MoreInputPanel) findViewById(R.id.chat_inputpanel_more);
		mLayoutFullScreenMask = (LinearLayout) findViewById(R.id.fullscreen_mask);
		recorder = (ChatRecorder) findViewById(R.id.patc_chat_btn_audiorecoder);
		pMessageListView = (PulldownLoadListView) findViewById(R.id.base_listview);
		openMorePanel = (ImageView) findViewById(R.id.patc_chat_send_more);
		btnMsgCount = (Button) findViewById(R.id.common_titlebar_backkey);
		sendTextMessage = (Button) findViewById(R.id.patc_chat_send_text);
		// The list shows the R.id.empty view when it has no items; that view's text is cleared
		// below.
		pMessageListView.setEmptyView(findViewById(R.id.empty));
		tvTitle = (TextView) findViewById(R.id.common_titlebar_title);
		newMsgHintView = (TextView) findViewById(R.id.newMsgHintView);
		newMsgHintView.setVisibility(View.GONE);
		((TextView) findViewById(R.id.empty)).setText("");
		tvTitle.setText("");
		// Pull-to-refresh is enabled and pull-to-load-more is disabled, so older messages are
		// reached only by pulling down.
		pMessageListView.setPullLoadEnable(false);
		pMessageListView.setPullRefreshEnable(true);
		pMessageListView.setPressed(true);
		pMessageListView.setPullLoadEnable(false);
		pMessageListView.setDividerHeight(0);
		// The expression panel writes into the editor's inner EditText.
		expressionPanel.setEditText(textMessageEditor.getEditor());
		// This activity handles touches for both the mask and the editor; onTouch tells them apart
		// by view id.
		mLayoutFullScreenMask.setOnTouchListener(this);
		textMessageEditor.getEditor().setOnTouchListener(this);
		expressionPanel.setOnSendDynamicExpressionListener(this);
		textMessageEditor
				.setOnInputTextListener(new OnInputTextListener() {
					@Override
					public void onOpenSoftKeyboard(CharSequence content) {
						// If the window's soft input state is visible, any open expression or more
						// panel is closed so it does not sit under the keyboard.
						if (getWindow().getAttributes().softInputMode == LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
							onHideInputPanel();
						}
						if (sendTextMessage != null
								&& openMorePanel != null) {
							if (!TextUtils.isEmpty(content)) {
								// Only the whole content "@" triggers this, so "@a" or "x@" does
								// not.
								if (String.valueOf(content).equals("@")
										&& isGroupChat) {
									onSendUpdateBrodacast();
								}
								sendTextMessage
										.setVisibility(View.VISIBLE);
								openMorePanel.setVisibility(View.GONE);
							} else {
								sendTextMessage.setVisibility(View.GONE);
								openMorePanel.setVisibility(View.VISIBLE);
							}
						}
					}
				});
		textMessageEditor
				.setIoExpressionListener(new OnInputExpressionListener() {
					@Override
					public void onOpenExpPanel() {
						if (expressionPanel == null
								|| mLayoutFullScreenMask == null) {
							return;
						}
						if (expressionPanel.isShown()) {
							expressionPanel.setVisibility(View.GONE);
							mLayoutFullScreenMask.setVisibility(View.GONE);
						} else {
							if (moreInputPanel == null) {
								return;
							}
							onHideSoftKeyboard(expressionPanel
									.getWindowToken());
							mLayoutFullScreenMask
									.setVisibility(View.VISIBLE);
							if (!expressionPanel.isShown()) {
								if (moreInputPanel.getVisibility() == View.VISIBLE) {
									moreInputPanel.onDismissPanel();
								}
								expressionPanel
										.setVisibility(View.VISIBLE);
							}
						}
					}
					@Override
					public void onOpenKeyboard(boolean hasFocus) {
						if (mLayoutFullScreenMask == null
								|| textMessageEditor == null) {
							return;
						}
						if (hasFocus) {
							showKeyBoard();
							mLayoutFullScreenMask.setVisibility(View.VISIBLE);
						} else {
							onHideSoftKeyboard(textMessageEditor
									.getWindowToken());
							mLayoutFullScreenMask.setVisibility(View.GONE);
						}
					}
				});
		moreInputPanel
				.setOnSendMoreListener(new OnSendMoreListener() {
					@Override
					public void onOpenCamera() {
						onOpenCameraPhotograph();
					}
					@Override
					public void onOpenAlbum() {
						Intent intent = new Intent(SuperChattingActivity.this,
								ImageChooseBucketActivity.class);
						// Tells the album picker how many more images may be added, from
						// getAavailableMaxSize.
						intent.putExtra("can_add_image_size",
								getAavailableMaxSize());
						startActivityForResult(intent, 0);
					}
					@Override
					public void onLocation() {
						Intent intent = new Intent(SuperChattingActivity.this,
								LocationActivity.class);
						startActivityForResult(intent,
								REQUEST_CODE_TAKE_LOCATION);
					}
				});
	}

	/**
	 * Sends an app-wide broadcast with action "AT" and no extras.
	 */
	protected void onSendUpdateBrodacast() {
		Intent intent = new Intent();
		intent.setAction("AT");
		sendBroadcast(intent);
	}

	/**
	 * Shows the message text in a banner and hides it again when the timer finishes; a null
	 * message does nothing and empty text shows an empty banner.
	 */
	protected void showNewMessage(LiteMessage msg) {
		if (msg == null) {
			return;
		}
		if (newMsgHintView != null) {
			newMsgHintView.setVisibility(View.VISIBLE);
			String content = msg.getMessage();
			newMsgHintView.setText(TextUtils.isEmpty(content) ? ""
					: content);
			// A new timer is built with 3000L on each call; its onFinish hides the banner,
			// checking for null because onDestroy may run first.
			TimeMeter endTimeMeter = new TimeMeter.Builder(3000L)
					.setTimeView(null)
					.setListener(new OnTimeMeterListener() {
						@Override
						public void onFinish() {
							if (newMsgHintView != null) {
								newMsgHintView.setVisibility(View.GONE);
							}
						}
					}).create();
			endTimeMeter.start();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (mLayoutFullScreenMask == null || sendTextMessage == null) {
			return false;
		}
		// A touch on the view with id expend_edittext closes panels and opens the keyboard, with
		// the mask shown so a later tap outside can close it.
		if (v.getId() == R.id.expend_edittext) {
			onHideInputPanel();
			showKeyBoard();
			mLayoutFullScreenMask.setVisibility(View.VISIBLE);
		} else {
			if (v.getId() == R.id.fullscreen_mask) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					onHideInputPanel();
					onHideSoftKeyboard(sendTextMessage.getWindowToken());
					mLayoutFullScreenMask.setVisibility(View.GONE);
				}
			}
		}
		return false;
	}

	/**
	 * Closes whichever panel is visible, checking the expression panel first, and brings back the
	 * text editor in place of the recorder; the keyboard is left as it is.
	 */
	private void onHideInputPanel() {
		if (expressionPanel == null || recorder == null
				|| textMessageEditor == null) {
			return;
		}
		if (expressionPanel.getVisibility() == View.VISIBLE) {
			recorder.setVisibility(View.GONE);
			textMessageEditor.setVisibility(View.VISIBLE);
			expressionPanel.setVisibility(View.GONE);
		} else if (moreInputPanel != null
				&& moreInputPanel.getVisibility() == View.VISIBLE) {
			recorder.setVisibility(View.GONE);
			textMessageEditor.setVisibility(View.VISIBLE);
			moreInputPanel.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the recorder and any open panel before asking for the keyboard on the editor's inner
	 * EditText.
	 */
	protected void showKeyBoard() {
		if (recorder == null || expressionPanel == null
				|| moreInputPanel == null || textMessageEditor == null) {
			return;
		}
		recorder.setVisibility(View.GONE);
		if (expressionPanel.isShown()) {
			expressionPanel.setVisibility(View.GONE);
		} else {
			if (moreInputPanel.getVisibility() == View.VISIBLE) {
				moreInputPanel.setVisibility(View.GONE);
			}
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(textMessageEditor.getEditor(), 0);
	}

	/**
	 * A null token is a no-op; HIDE_NOT_ALWAYS hides the keyboard unless the user opened it
	 * explicitly.
	 */
	private void onHideSoftKeyboard(IBinder token) {
		if (token != null) {
			InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			mInputMethodManager.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onBackPressed() {
		if (recorder == null || textMessageEditor == null
				|| textMessageEditor == null) {
			return;
		}
		if (isTextMessage) {
			recorder.setVisibility(View.VISIBLE);
			textMessageEditor.setVisibility(View.GONE);
			this.recordeTextSwapper
					.setImageResource(R.drawable.sel_chat_wrap_text);
		} else {
			recorder.setVisibility(View.GONE);
			textMessageEditor.setVisibility(View.VISIBLE);
			this.recordeTextSwapper
					.setImageResource(R.drawable.sel_chat_wrap_audio);
		}
		if (expressionPanel != null && moreInputPanel != null) {
			if (expressionPanel.getVisibility() == View.VISIBLE) {
				expressionPanel.setVisibility(View.GONE);
			} else if (moreInputPanel.getVisibility() == View.VISIBLE) {
				moreInputPanel.setVisibility(View.GONE);
			} else {
				finish();
			}
		}
	}

	/**
	 * Toggles the more panel; opening hides the keyboard and expression panel and shows the mask.
	 * Opening happens only when expressionPanel is non-null.
	 */
	public void onOpenMoreInputPanel(View view) {
		if (moreInputPanel == null || mLayoutFullScreenMask == null) {
			return;
		}
		if (moreInputPanel.getVisibility() != View.VISIBLE) {
			onHideSoftKeyboard(view.getWindowToken());
			if (expressionPanel != null) {
				if (expressionPanel.getVisibility() == View.VISIBLE) {
					expressionPanel.setVisibility(View.GONE);
				}
				moreInputPanel.onOpenPanel();
				mLayoutFullScreenMask.setVisibility(View.VISIBLE);
			}
		} else {
			moreInputPanel.onDismissPanel();
			mLayoutFullScreenMask.setVisibility(View.GONE);
		}
	}

	/**
	 * Forces text mode: when the editor is hidden it is shown, the recorder hidden and the flag
	 * cleared; otherwise only the recorder is hidden.
	 */
	public void onWrapSendTextStatus(View view) {
		if (textMessageEditor == null || recorder == null) {
			return;
		}
		if (textMessageEditor.getVisibility() != View.VISIBLE) {
			recorder.setVisibility(View.GONE);
			textMessageEditor.setVisibility(View.VISIBLE);
			isTextMessage = false;
			if (this.recordeTextSwapper != null) {
				this.recordeTextSwapper
						.setImageResource(R.drawable.sel_chat_wrap_audio);
			}
		} else {
			recorder.setVisibility(View.GONE);
		}
	}

	/**
	 * Flips between text and voice mode. In voice mode (flag false to true) panels and keyboard
	 * are closed and the recorder replaces the editor; going back to text shows the editor,
	 * focuses it and swaps the icon to the audio one.
	 */
	public void onWrapAudioOrTextStatus(View view) {
		if (textMessageEditor == null || recorder == null
				|| recordeTextSwapper == null) {
			return;
		}
		if (isTextMessage) {
			isTextMessage = false;
			if (textMessageEditor.getVisibility() != View.VISIBLE) {
				recorder.setVisibility(View.GONE);
				textMessageEditor.setVisibility(View.VISIBLE);
				textMessageEditor.requestFocus();
				recordeTextSwapper
						.setImageResource(R.drawable.sel_chat_wrap_audio);
				if (expressionPanel != null) {
					onHideSoftKeyboard(expressionPanel.getWindowToken());
				}
			} else {
				recorder.setVisibility(View.GONE);
			}
		} else {
			isTextMessage = true;
			onHideInputPanel();
			onHideSoftKeyboard(view.getWindowToken());
			if (recorder.getVisibility() != View.VISIBLE) {
				recorder.setVisibility(View.VISIBLE);
				textMessageEditor.setVisibility(View.GONE);
				recordeTextSwapper
						.setImageResource(R.drawable.sel_chat_wrap_text);
			} else {
				textMessageEditor.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Allows at most 9 pictures in total, e.g. 4 already held gives 5; 12 held gives 0 instead of
	 * a negative count.
	 */
	private int getAavailableMaxSize() {
		int availSize = 9 - lsTempPictureContainer.size();
		if (availSize < 0) {
			availSize = 0;
		}
		return availSize;
	}

	/**
	 * The photo file is named by the current time in milliseconds under "myimage" on external
	 * storage; the missing folder is created, or an existing file of that name is deleted.
	 */
	public void onOpenCameraPhotograph() {
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		File photoFile = new File(
				Environment.getExternalStorageDirectory() + "/myimage/",
				String.valueOf(System.currentTimeMillis()) + ".png");
		if (!photoFile.exists()) {
			File photoDirPath = photoFile.getParentFile();
			photoDirPath.mkdirs();
		} else {
			if (photoFile.exists()) {
				photoFile.delete();
			}
		}
		// Kept so the captured file's path is known when the camera returns with
		// CODE_TAKE_PICTURE.
		strCurrentPhotoPath = photoFile.getPath();
		Uri cameraUri = Uri.fromFile(photoFile);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri); // 将拍取的照片保存到指定URI
		startActivityForResult(openCameraIntent, CODE_TAKE_PICTURE);
	}
	

	/**
	 * The title-bar back key finishes at once, without the panel closing done in onBackPressed.
	 */
	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}
	@Override
	public void onTitlebarAssistantOpt(View view) {

	}
	/**
	 * Drops view and data references after the base teardown; strCurrentPhotoPath ends as "" after
	 * first being set to null.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		btnMsgCount = null;
		sendTextMessage = null;
		recordeTextSwapper = null;
		pMessageListView = null;
		textMessageEditor = null;
		tvTitle = null;
		recorder = null;
		strCurrentPhotoPath = null;
		userEntity = null;
		ecContacts = null;
		strCurrentPhotoPath = "";
	}
	/**
	 * Callback from the expression panel, set in onInitialize; here it does nothing.
	 */
	@Override
	public void onSendDynamicExpression(CharSequence dynamicExpName) {
		
	}

}
