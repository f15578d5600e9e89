/*
 * Searches locally stored groups and contacts by name as the user types and shows matches in two
 * lists, each with its own empty view. Each change that leaves non-blank text calls
 * onTitlebarAssistantOpt, which empties both result lists, refreshes their adapters, then runs
 * searchGroup and searchContact with the same trimmed keywords. Each search replaces its list with
 * the DAO's queryByName result and refreshes the adapter only when something matched. Tapping a
 * contact or a joined group opens ChattingActivity and closes the search, while tapping a group
 * not yet joined opens its detail screen instead.
 */
package com.elvaria.ecchat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.activity.group.GroupQueryDetailActivity;
import com.elvaria.ecchat.adapter.ContactSearchAdapter;
import com.elvaria.ecchat.adapter.GroupAdapter;
import com.elvaria.ecchat.bean.LiteContacts;
import com.elvaria.ecchat.bean.LiteGroup;
import com.elvaria.ecchat.bean.LiteSession;
import com.elvaria.ecchat.manager.ContactManager;
import com.elvaria.ecchat.manager.GroupManager;

import java.util.ArrayList;
import java.util.List;

public class ContactSearchActivity extends BaseActivity {
	private TextView uiTitle = null;
	private TextView groupTagView = null;
	private TextView contactTagView = null;
	private Button startQuery = null;
	private ImageButton clearSearch = null;
	private EditText searchContactView = null;
	private ListView groupListView = null;
	private ListView contactListView = null;
	
	private GroupAdapter groupAdapter = null;
	private ContactSearchAdapter contactAdapter = null;
	
	/**
	 * Starts as an empty list while lsContacts starts null, so before the first search clearSearch
	 * only touches the group list; both are later replaced by query results, which may be null.
	 */
	private List<LiteGroup> lsECGroups = new ArrayList<LiteGroup>();
	private List<LiteContacts> lsContacts = null;
	private int queryType = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_chat_search_contact);
		this.uiTitle = (TextView) this.findViewById(R.id.common_titlebar_title);
		this.uiTitle.setText("搜索联系人");
		this.contactTagView = (TextView) this.findViewById(R.id.contactTagView);
		this.groupTagView = (TextView) this.findViewById(R.id.groupTagView);
        this.startQuery = (Button) this.findViewById(R.id.common_titlebar_assistant);
        this.searchContactView = (EditText) this.findViewById(R.id.searchView);
        this.groupListView = (ListView) this.findViewById(R.id.groupListView);
        this.contactListView = (ListView) this.findViewById(R.id.contactListView);
        this.clearSearch = (ImageButton) this.findViewById(R.id.clearView);
        this.groupListView.setEmptyView(this.findViewById(R.id.groupEmptyView));
        this.contactListView.setEmptyView(this.findViewById(R.id.contactEmptyView));
        // The title bar button stays hidden; searches are started from the text watcher instead.
        this.startQuery.setVisibility(View.GONE);
        this.clearSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ContactSearchActivity.this.clearSearch();
			}
		});
        this.startQuery.setText("查找");
        this.searchContactView.addTextChangedListener(this.textWatcher);
        this.groupListView.setOnItemClickListener(this.onItemClickListener);
        this.contactListView.setOnItemClickListener(this.contactClickListener);
	}
	
	/**
	 * Only afterTextChanged acts. Blank text hides the clear button but leaves the current results
	 * in place; any other text runs a full search, e.g. typing "Li" and then "Lin" searches twice,
	 * once per change.
	 */
	private final TextWatcher textWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before, int count) {}
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		
		@Override
		public void afterTextChanged(Editable s) {
			String content = s.toString().trim();
			if(TextUtils.isEmpty(content) || content.length() <= 0) {
				ContactSearchActivity.this.clearSearch.setVisibility(View.GONE);
			} else {
				ContactSearchActivity.this.clearSearch.setVisibility(View.VISIBLE);
				ContactSearchActivity.this.onTitlebarAssistantOpt(null);
			}
		}
	};
	
	/**
	 * Creates the adapter on first use and afterwards only swaps its data set, then resizes the
	 * list with setListViewHeight; nothing happens while the list view is null.
	 */
	public void onFreshenGroupAdapter() {
		if(this.groupListView != null) {
			if (this.groupAdapter == null) {
				this.groupAdapter = new GroupAdapter(this);
				this.groupAdapter.setDataSet(this.lsECGroups);
				this.groupListView.setAdapter(this.groupAdapter);
			} else {
				this.groupAdapter.setDataSet(this.lsECGroups);
			}
			this.setListViewHeight(this.groupListView);
		}
	}
	
	public void onFreshenContactAdapter() {
		if(this.contactListView != null) {
			if (this.contactAdapter == null) {
				this.contactAdapter = new ContactSearchAdapter(this);
				this.contactAdapter.setDataSet(this.lsContacts);
				this.contactListView.setAdapter(this.contactAdapter);
			} else {
				this.contactAdapter.setDataSet(this.lsContacts);
			}
			this.setListViewHeight(this.contactListView);
		}
	}
	
	/**
	 * Resets the search box and both result lists. Setting empty text fires the watcher, which
	 * hides the clear button; a list that is null, as lsContacts is before any search, is skipped.
	 */
	private void clearSearch() {
		if(this.searchContactView != null) this.searchContactView.setText("");
		if(this.lsContacts != null) {
			this.lsContacts.clear();
			this.onFreshenContactAdapter();
		}
		if(this.lsECGroups != null) {
			this.lsECGroups.clear();
			this.onFreshenGroupAdapter();
		}
	}
	
	/**
	 * A group the user owns is first marked joined and saved through the group DAO, so an owner
	 * goes to the chat even if the stored record said otherwise.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(ContactSearchActivity.this.groupAdapter != null) {
				LiteGroup dGroup = (LiteGroup) ContactSearchActivity.this.groupAdapter.getItem(position);
				if(dGroup == null) {
					ContactSearchActivity.this.showToast("群组信息不可用!");
					return;
				}
				if(GroupManager.isGroupOwner(dGroup)) {
					dGroup.setJoin(true);
					dGroup.setJoined(1);
					GroupManager.getGroupDao().update(dGroup);
				}
				// A group not yet joined opens its detail screen and keeps the search open so the
				// user can come back to the results; a joined group opens the chat, clears the
				// search and closes this screen.
				if(!dGroup.isJoin()) {
					ContactSearchActivity.this.showToast("您还没有加入该组, 先加入吧!");
					Intent intent = new Intent(ContactSearchActivity.this, GroupQueryDetailActivity.class);
					intent.putExtra("LiteGroup", dGroup);
					ContactSearchActivity.this.startActivity(intent);
				} else {
					Intent intent = new Intent(ContactSearchActivity.this, ChattingActivity.class);
					intent.putExtra("TypeFlag", LiteSession.SessionOption.typeGroup);
					intent.putExtra("LiteGroup", dGroup);
					ContactSearchActivity.this
							.startActivity(intent);
					ContactSearchActivity.this.clearSearch();
					ContactSearchActivity.this.finish();
				}
			}
		}
	};
	
	/**
	 * Contact taps open a one-to-one chat and close the search; a null item only shows a toast and
	 * keeps the screen.
	 */
	private AdapterView.OnItemClickListener contactClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(ContactSearchActivity.this.contactAdapter != null) {
				LiteContacts contacts = (LiteContacts) ContactSearchActivity.this.contactAdapter.getItem(position);
				if(contacts == null) {
					ContactSearchActivity.this.showToast("联系人信息不可用!");
				} else {
					ContactSearchActivity.this.showToast("赶紧聊天吧!");
					Intent intent = new Intent(ContactSearchActivity.this, ChattingActivity.class);
					intent.putExtra("TypeFlag", LiteSession.SessionOption.typeContact);
					intent.putExtra("LiteContacts", contacts);
					ContactSearchActivity.this.startActivity(intent);
					ContactSearchActivity.this.clearSearch();
					ContactSearchActivity.this.finish();
				}
			}
			
		}
	};
	
	/**
	 * Emptying and refreshing both lists first means a search with no match shows the empty views
	 * instead of old results, because searchGroup and searchContact refresh only on a hit. The
	 * view argument is not read, which lets the text watcher call this with null.
	 */
	@Override
	public void onTitlebarAssistantOpt(View view) {
		if(this.lsContacts != null) {
			this.lsContacts.clear();
			this.onFreshenContactAdapter();
		}
		if(this.lsECGroups != null) {
			this.lsECGroups.clear();
			this.onFreshenGroupAdapter();
		}
		String keywords = this.searchContactView.getText().toString().trim();
		this.searchGroup(keywords);
		this.searchContact(keywords);
	}
	
	public void searchContact(String key) {
		// The query result replaces the list reference, so the next refresh hands the adapter this
		// new list; a null or empty result is stored but not shown.
		this.lsContacts = ContactManager.getContactDao().queryByName(key);
		if(this.lsContacts != null && this.lsContacts.size() > 0) {
			this.onFreshenContactAdapter();
		}
	}
	
	public void searchGroup(String key) {
		// Same pattern as searchContact; when the DAO returns null, lsECGroups becomes null and
		// later clears skip it.
		this.lsECGroups = GroupManager.getGroupDao().queryByName(key);
		if(this.lsECGroups != null && this.lsECGroups.size() > 0) {
			this.onFreshenGroupAdapter();
		}
	}

}
