/*
 * A single-choice list dialog. The items are shown in list order, and tapping one writes that
 * string into target and closes the dialog. Cancel leaves target unchanged.
 */
package com.elvaria.angelassistant.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import java.util.List;

/**
 * 筛选条件选择框: 列表单选, 选中项的文字写入目标控件
 */
public class DialogScreen {

	public static void onScreenDialog(Context context, String title, final TextView target, final List<String> items) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setItems(items.toArray(new String[items.size()]), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						target.setText(items.get(which));
						dialog.dismiss();
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}
}
