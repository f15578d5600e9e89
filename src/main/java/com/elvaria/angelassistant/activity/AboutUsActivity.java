/*
 * Shows this app's label and version name on the About screen, reading both through the
 * PackageManager for the app's own package.
 */
package com.elvaria.angelassistant.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.elvaria.anhuiapp.R;

/**
 * 关于我们: 显示应用名称和版本号
 */
public class AboutUsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		((TextView) findViewById(R.id.common_titlebar_title)).setText("关于我们");

		PackageManager pm = getPackageManager();
		((TextView) findViewById(R.id.about_app_name)).setText(getApplicationInfo().loadLabel(pm));
		// Stays empty if the package lookup fails, so the label then shows only the "版本号: "
		// prefix.
		String versionName = "";
		try {
			PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.about_version)).setText("版本号: " + versionName);
	}
}
