/*
 * Binds a department header row in the contact picker, showing its name, its contact count, a
 * select-all checkbox and an expand arrow. Clicking the checkbox flips the department's flag.
 * setDepCheckStatus then passes it on to every contact in depContactList and keeps checkCount in
 * step with ContactChoiceHolder, which moves the same count one contact at a time. The adapter set
 * through setAdapter is then told to refresh. setListViewExpand is called from outside to switch
 * the arrow icon.
 */
package com.elvaria.ecchat.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.adapter.ContactChoiceAdapter;
import com.elvaria.ecchat.bean.LiteContacts;
import com.elvaria.ecchat.bean.LiteDepartment;

/**
 * 
 * 选择联系人SAdapter部门名称的布局管理器类
 * 
 */
public class DepartChoiceHolder implements ViewReusability<LiteDepartment> {

	private ContactChoiceAdapter adapter = null;

	private ImageView depSwitchView = null;
	private TextView depNameView = null;
	private TextView depContactNumberView = null;
	private CheckBox depChoiceView = null;

	public DepartChoiceHolder() {

	}

	@Override
	public View onIinitialledView(LayoutInflater inflater,LiteDepartment entity,int position) {
		View convertView = inflater.inflate(R.layout.layout_listitem_chat_choice_contact_group,null);
		depNameView = (TextView) convertView.findViewById(R.id.depNameView);
		depSwitchView = (ImageView) convertView.findViewById(R.id.depSwitchView);
		depContactNumberView = (TextView) convertView.findViewById(R.id.depContactNumberView);
		depChoiceView = (CheckBox) convertView.findViewById(R.id.depChoiceView);
		return convertView;
	}

	@Override
	public void onInstalledDate(LiteDepartment entity,int position) {
		// The entity is used without a null check, so callers must pass a real department.
		String depName = entity.getDepartmentName();
		// The count shown is the list size, or empty text when the department has no list.
		String contactCount = entity.depContactList != null ? ("" + entity.depContactList.size()) : "";
		depNameView.setText(TextUtils.isEmpty(depName) ? "" : depName);
		depContactNumberView.setText(contactCount);
		if (entity.isChecked())// 如果部门员工已经被全选中
			depChoiceView.setChecked(true);
		else
			depChoiceView.setChecked(false);
		// A new listener on each bind ties the click to the department now shown, since rows are
		// reused.
		depChoiceView.setOnClickListener(new DepartChoiceListener(entity));
	}

	@Override
	public void onWipedData(int position) {
		// Wiping resets the arrow to the collapsed icon; the caller sets the real state through
		// setListViewExpand.
		depSwitchView.setImageResource(R.drawable.ic_no_expanded);
		depChoiceView.setChecked(false);
	}

	public void setListViewExpand(boolean isExpanded) {
		if (isExpanded)
			depSwitchView.setImageResource(R.drawable.ic_expanded);
		else
			depSwitchView.setImageResource(R.drawable.ic_no_expanded);
	}

	public void setAdapter(ContactChoiceAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * 
	 * 选择组部门的监听器
	 * 
	 */
	class DepartChoiceListener implements View.OnClickListener {

		private LiteDepartment entity = null;

		public DepartChoiceListener(LiteDepartment entity) {
			this.entity = entity;
		}

		@Override
		public void onClick(View button) {
			// depChoiceView is null only before onIinitialledView has run, in which case the click
			// is ignored.
			if (depChoiceView != null) {
				boolean isChecked = true;
				if (entity.isChecked()) {
					isChecked = false;
					setDepCheckStatus(entity,isChecked);
				} else {
					isChecked = true;
					setDepCheckStatus(entity,isChecked);
				}
				if (adapter != null)
					adapter.setDataSet();
			}
		}
	}

	private void setDepCheckStatus(LiteDepartment entity,boolean isChecked) {
		if (entity != null) {
			entity.setChecked(isChecked);
			// With a null or empty contact list, only the department flag changes and checkCount
			// is left alone.
			if (entity.depContactList != null && entity.depContactList.size() > 0) {
				if (isChecked) {
					// Contacts are mass-selected only when none are selected yet: 4 contacts at
					// count 0 become all checked with count 4. A department with some contacts
					// selected is already flagged, so clicking it takes the unchecking path
					// instead.
					if (entity.getCheckCount() == 0) {
						setContactCheckStatus(entity,true);
						entity.setCheckCount(entity.depContactList.size());
					}
				} else {
					// Unchecking clears every contact and resets the count, whatever the count was
					// before.
					setContactCheckStatus(entity,false);
					entity.setCheckCount(0);
				}
			}
		}
	}

	/**
	 * Callers check that depContactList is non-null; null entries inside it are skipped.
	 */
	private void setContactCheckStatus(LiteDepartment entity,boolean isChecked) {
		for (LiteContacts contacts : entity.depContactList) {
			if (contacts != null) {
				contacts.setChecked(isChecked);
			}
		}
	}
}
