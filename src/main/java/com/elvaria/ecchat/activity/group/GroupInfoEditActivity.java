/*
 * Edits one text value for a group, either its name or its notice, in a single field whose input
 * is capped by a weighted-length filter. It returns the trimmed text together with the incoming
 * title under result code 1001, and the caller uses that title to decide which field to update.
 */
package com.elvaria.ecchat.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.DemoUtils;
import com.elvaria.ecchat.utils.ToastUtil;

public class GroupInfoEditActivity extends BaseActivity {

	private Button startUpdateGroupInfo = null;
	private TextView uiTitle = null;
	private TextView groupInfoHint = null;
	private EditText editGroupInfo = null;
	/**
	 * Overwritten in onCreate by the UITitle extra, which is echoed back so the caller can tell
	 * the edit mode.
	 */
	private String defaultTitle = "编辑群组信息";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_group_edit_info);
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		groupInfoHint = (TextView) findViewById(R.id.groupInfoHint);
		startUpdateGroupInfo = (Button) findViewById(R.id.startUpdateGroupInfo);
		editGroupInfo = (EditText) findViewById(R.id.editGroupInfo);

		Intent intent = getIntent();
		if (null == intent) {
			showToast("没有编辑项, 已退出!");
			finish();
			return;
		}

		defaultTitle = intent.getStringExtra("UITitle");
		String defaultData = intent.getStringExtra("DefaultData");
		uiTitle.setText(TextUtils.isEmpty(defaultTitle) ? "" : defaultTitle);

		editGroupInfo.setText(TextUtils.isEmpty(defaultData) ? "" : defaultData);
		groupInfoHint.setText("编辑: ");
		InputFilter[] filters = { filter };
		// The filter is installed after setText, so a prefilled value is not cut by the limit;
		// only later typing or pasting is checked.
		editGroupInfo.setFilters(filters);
		// Puts the cursor at the end of the prefilled text.
		editGroupInfo.setSelection(editGroupInfo.getText().length());
	}

	public void startUpdateGroupInfo(View view) {
		hideSoftKeyboard();
		String updateInfo = editGroupInfo.getText().toString().trim();
		// Input that is empty after trimming is refused with a toast, and no result is set.
		if (TextUtils.isEmpty(updateInfo)) {
			showToast(this.defaultTitle + " 不能为空!");
			return;
		}
		Intent data = new Intent();
		data.putExtra("UITitle", defaultTitle);
		data.putExtra("DefaultData", updateInfo);
		setResult(1001, data);
		finish();
	}

	/**
	 * Keeps the DemoUtils.calculateCounts weight of the text within 128, leaving out the range
	 * being replaced. For example, at count 127.5, Math.round gives 128 and remainCount is 0, so
	 * only one non-Chinese character is let through, and only when count is exactly 127.5.
	 */
	final InputFilter filter = new InputFilter() {
		// 设定 最大输入数目
		private int limit = 128;

		/**
		 * source : 即将输入的字符串 start：即将输入字符串的开始位置 end : 即将输入字符串的结束位置 dest
		 * :输入之前，EditText中的内容 dstart：即将输入在EditText中的位置 dend:即将替换EditText中的字符串的结束位置
		 */
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			// 已输入内容的字符数 (不含将被替换的部分)
			float count = DemoUtils.calculateCounts(dest) - DemoUtils.calculateCounts(dest.subSequence(dstart, dend));
			// 剩余还可以输入的字符数
			int remainCount = limit - Math.round(count);
			// Here the field is full: at most the first character of a non-Chinese insertion is
			// accepted at the half-unit edge, and anything else is rejected with a toast.
			if (remainCount <= 0) {
				// 已经占满 限制输入数目
				if (Float.compare(count, limit - 0.5f) == 0 && source.length() > 0
						&& !DemoUtils.characterChinese(source.charAt(0))) {
					// 当输入为英文最后一个将符合输入时 返回str 输入的第一个
					return source.subSequence(0, 1);
				} else {
					ToastUtil.showMessage("超过最大限制");
					return "";
				}
			}

			// Returning null keeps the source text unchanged.
			if (remainCount >= end - start) {
				// 可以完整输入
				return null;
			}

			// 避免截断emoji等代理对字符
			int tempCont = remainCount + start;
			// Otherwise the source is cut to remainCount characters, even though remainCount is a
			// weighted count. If the last kept character is a high surrogate it is dropped as
			// well. For example, with remainCount 3 and source "ab😀", the result is "ab", and a
			// cut that leaves nothing returns "".
			if (Character.isHighSurrogate(source.charAt(tempCont-1))) { 
				if (--tempCont == start) { 
					return ""; 
				} 
			}
			
			return source.subSequence(start, tempCont);
		}
	};

}
