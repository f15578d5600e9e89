/*
 * Opens the teaching-management screen by putting one fragment into the content area, chosen by
 * the "roleGroup" intent extra: "3" gives the student fragment, "1" the manager fragment and "2"
 * the teacher fragment, and any other value adds nothing.
 */
package com.elvaria.angelassistant.plugins.teaching.activity;

import android.os.Bundle;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.plugins.teaching.fragment.TeachingManagerFragment;
import com.elvaria.angelassistant.plugins.teaching.fragment.TeachingStudentFragments;
import com.elvaria.angelassistant.plugins.teaching.fragment.TeachingTeacherFragment;

/**
 * 教学管理
 */
public class TeachingActivity extends BaseActivity{
	private String roleGroup;
	private static final String TAG = "plugins.teaching.TeachingActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent must carry this extra; a null value would throw on the equals calls below.
		roleGroup = getIntent().getStringExtra("roleGroup");
		// After recreation the fragment manager restores the fragment that was added earlier, so
		// adding another here would stack a duplicate.
		if (savedInstanceState != null) {
			return;
		}
		if(roleGroup.equals("3")){
			getSupportFragmentManager()
			.beginTransaction()
			.add(android.R.id.content, TeachingStudentFragments.newInstance(),TAG)
			.commit();
		} else if (roleGroup.equals("1")) {
			getSupportFragmentManager()
			.beginTransaction()
			.add(android.R.id.content, TeachingManagerFragment.newInstance(),TAG)
			.commit();
		} else if (roleGroup.equals("2")) {
			getSupportFragmentManager()
			.beginTransaction()
			.add(android.R.id.content, TeachingTeacherFragment.newInstance(),TAG)
			.commit();
		}
	}

}
