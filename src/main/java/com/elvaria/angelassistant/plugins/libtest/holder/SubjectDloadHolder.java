/*
 * Declares title, size and download-button fields for a question-package row behind the
 * ViewReusability callbacks. onIinitialledView inflates item_my_questions and returns null, and
 * the data callbacks do nothing.
 */
package com.elvaria.angelassistant.plugins.libtest.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.libtest.bean.LTSubjectPackage;
import com.elvaria.anhuiapp.R;

public class SubjectDloadHolder implements ViewReusability<LTSubjectPackage>{

	private TextView questions_my_title;
	private TextView questions_my_size;
	private Button questions_my_download;

	@Override
	public View onIinitialledView(LayoutInflater inflater,
			LTSubjectPackage entity, int position) {
		inflater.inflate(R.layout.item_my_questions, null);
		return null;
	}

	@Override
	public void onInstalledDate(LTSubjectPackage entity, int position) {
	}

	@Override
	public void onWipedData(int position) {
	}

}
