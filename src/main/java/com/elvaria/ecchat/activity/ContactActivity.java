/*
 * Shows the user's organization as a drill-down contact list. Each onResume posts an empty
 * parameter map to the employee query endpoint, and on success the JSON "result" is parsed with
 * Gson into a root ContactLevelEntity. That root becomes the first entry of the selectContacts
 * navigation stack and is flattened one level by roundSearch into contactLevelEntities, which
 * loadAdapter hands to the ExpandableListAdapter. Tapping a department child pushes it onto the
 * stack and re-flattens, and the back icon pops it. A separate database path
 * (loadContactsFromDatabase and UpdateContactsTask) builds pinyin-sorted department lists and
 * shows them through ContactAdapter via onFreshenAdapter.
 */
package com.elvaria.ecchat.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.adapters.ExpandableListAdapter;
import com.elvaria.angelassistant.app.AppContext;
import com.elvaria.angelassistant.bean.ContactLevelEntity;
import com.elvaria.angelassistant.bean.EmployeeEntity;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.SyncHttpClient;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.angelassistant.utils.Utils;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.adapter.ContactAdapter;
import com.elvaria.ecchat.bean.LiteContacts;
import com.elvaria.ecchat.bean.LiteDepartment;
import com.elvaria.ecchat.core.LocalChatManager;
import com.elvaria.ecchat.core.PollingService;
import com.elvaria.ecchat.core.PollingUtils;
import com.elvaria.ecchat.core.SuperAsyncTask;
import com.elvaria.ecchat.database.dao.ContactDao;
import com.elvaria.ecchat.database.dao.DepartmentDao;
import com.elvaria.ecchat.kits.ContactsPingyinComparator;
import com.elvaria.ecchat.kits.DepartPingyinComparator;
import com.elvaria.ecchat.kits.LocalConstants;
import com.elvaria.ecchat.kits.UpdateContacts;
import com.elvaria.ecchat.manager.ContactManager;
import com.elvaria.ecchat.realizable.OnUpdateContactsListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

public class ContactActivity extends BaseActivity {

	public final static String TAG = ContactActivity.class.getSimpleName();

	/**
	 * Shared by every instance of the activity; the failure hook yields null, so a failed request
	 * produces no content string.
	 */
	private static SyncHttpClient syncHttpClient = new SyncHttpClient() {

		public String onRequestFailed(Throwable error, String content) {
			return null;
		}

	};;

	private ExpandableListView contactListView = null; // 列表控件
	private ContactAdapter contactsAdapter = null; // 联系人列表适配器
	private UpdateContacts updateContact = null; // 同步联系人线程
	private UpdateContactsTask updateContactsTask = null;
	private View loadingView = null; // 加载视图
	private View defaultView = null; // 默认显示的视图
	/**
	 * Filled only by UpdateContactsTask.onPostExecute, which replaces its contents in place, and
	 * read by onFreshenAdapter.
	 */
	public List<LiteDepartment> lsDepartments = new ArrayList<LiteDepartment>(); // 以部门划分的联系人名单
	/**
	 * Cleared only after the welcome message is sent, so it is sent at most once per activity
	 * instance.
	 */
	private boolean isFristLoadApp = true; // 判断是否为第一次打开应用
	/**
	 * Caches a positive result of isServiceRunning; once true it is never reset, so later checks
	 * skip the system query.
	 */
	private boolean isRunning = false;// 是否运行着拉取服务

	private List<EmployeeEntity> lsEmployeeEntities = new ArrayList<EmployeeEntity>();
	private ContactLevelEntity contact = null;
	private TextView companyName = null;
	private ImageView back = null;
	/**
	 * Rows currently shown; roundSearch clears and refills this same list object, and loadAdapter
	 * passes it to the adapter.
	 */
	private List<ContactLevelEntity> contactLevelEntities = new ArrayList<ContactLevelEntity>();
	/**
	 * Navigation stack: index 0 holds the root from the last response, and the last entry is the
	 * department whose rows are shown.
	 */
	private List<ContactLevelEntity> selectContacts = new ArrayList<ContactLevelEntity>();
	private ExpandableListAdapter expandAdapter = null;
	private ContactDao contactDao = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_contact);
		onInitializedView();
		// roundSearch writes through contactDao, so it must exist before the first response is
		// handled; the first fetch starts in onResume, after onCreate.
		contactDao = new ContactDao(this);
	}

    private void onInitializedView() {
        View titleView = findViewById(R.id.common_titlebar_backkey);
        titleView.setVisibility(View.INVISIBLE);
        TextView title = (TextView) findViewById(R.id.common_titlebar_title);
        companyName = (TextView) findViewById(R.id.chat_contact_head_companyname);
        back = (ImageView) findViewById(R.id.chat_contact_head_back);
        title.setText(R.string.str_chat_contacts);
        defaultView = findViewById(R.id.defaultView);
        loadingView = findViewById(R.id.loading);
        contactListView = (ExpandableListView) findViewById(R.id.expandListView);
        View groupHeadView = findViewById(R.id.groupView);
        contactListView.setCacheColorHint(0x00000000);
        contactListView.setGroupIndicator(null);
        contactListView.setChildDivider(getResources().getDrawable(
                R.color.col_list_divider));

        groupHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ContactActivity.this,MyGroupActivity.class);
                ContactActivity.this.startActivity(intent);
            }
        });

        // The default view starts hidden and acts as a retry button: it hides itself, shows the
        // loading view and fetches again.
        defaultView.setVisibility(View.GONE);
        defaultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDefaultView(false);
                loadLoadingView(true);
                loadPhone();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) /* 返回上一级 */ {
                // The root is never popped. Example: with stack [root, A, B] the title and rows
                // come from A at index 1, then B is removed, leaving [root, A]; with only [root]
                // nothing happens.
                if (selectContacts.size() > 1) {
                    companyName.setText(selectContacts.get(selectContacts.size() - 2).getDepName());
                    roundSearch(selectContacts.get(selectContacts.size() - 2));
                    selectContacts.remove(selectContacts.size() - 1);
                    loadAdapter();
                }
            }
        });

        contactListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (expandAdapter != null) {
                    ContactLevelEntity contacts = (ContactLevelEntity) expandAdapter.getGroup(groupPosition);
                    if (contacts != null) {
                        // A group with a non-zero empId is an employee and opens its detail
                        // screen; returning false still lets the list handle the click for expand
                        // and collapse.
                        if (contacts.getEmpId() != 0) {
                            LiteContacts entity = new LiteContacts(contacts.parse(contacts));
                            Intent intent = new Intent(ContactActivity.this, ContactDetailActivity.class);
                            intent.putExtra("IntentFlag", ContactDetailActivity.INTENT_FLAG_CONTACT);
                            intent.putExtra("ECContacts", entity);
                            startActivity(intent);
                            // Sets the shared skipSessionTag to 1 after each detail launch, as the
                            // child-click path below also does.
                            LocalConstants.skipSessionTag = 1;
                        }
                    }
                }
                return false;
            }
        });

        contactListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if (expandAdapter != null) {
                    ContactLevelEntity contacts = (ContactLevelEntity) expandAdapter.getChild(groupPosition, childPosition);
                    if (contacts != null) {
                        // The choice reads the child's depId from contactLevelEntities at the same
                        // group and child positions: a non-zero depId means a department, which is
                        // pushed and expanded in place; otherwise the child opens as a contact.
                        if (contactLevelEntities.get(groupPosition).getEmpList().get(childPosition).getDepId() != 0) {
                            companyName.setText(contacts.getDepName());
                            selectContacts.add(contacts);
                            roundSearch(contacts);
                            loadAdapter();
                        } else {
                            LiteContacts entity = new LiteContacts(contacts.parse(contacts));
                            Intent intent = new Intent(ContactActivity.this, ContactDetailActivity.class);
                            intent.putExtra("IntentFlag", ContactDetailActivity.INTENT_FLAG_CONTACT);
                            intent.putExtra("ECContacts", entity);
                            startActivity(intent);
                            LocalConstants.skipSessionTag = 1;
                        }
                    }
                }
                return false;
            }
        });
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching on every resume also resets the stack to the new root, because parseData clears
		// selectContacts.
		loadPhone();
	}

	private void loadPhone() {
		String url = "http://203.0.113.1:9090/app/interface/querySysEmployee.action";
		Map<String, Object> paramMap = new HashMap<String, Object>();
		HttpEntity he = Utils.getHttpEntity(this, paramMap);
		syncHttpClient.post(this, url, he, null, new MsgpackHttpResponseHandler(this, url, false) {
			@Override
			public void onSuccess(JSONObject response) {
				Log.i("", "success===" + response.toString());
				success(response);
			}

			@Override
			public void onFailure(Throwable e) {
				Log.i("", "onFailure===" + e.getMessage());
				failure();

			}

			private void success(JSONObject response) {
				try {
					parseData(response);
				} catch (Exception e) {
					LogUtil.e("", e.getMessage(), e);
				} finally {
					// Runs even if parsing throws, so the list is refreshed with whatever
					// contactLevelEntities holds at that point.
					loadAdapter();
				}
			}

			private void failure() {

			}

			private void parseData(JSONObject response) throws Exception {
				String resultString = response.getString("result");
				// A result string of exactly "false" leaves the root, stack and rows untouched.
				if (!resultString.equals("false")) {
					Gson gson = new Gson();
					contact = gson.fromJson(resultString, ContactLevelEntity.class);
					selectContacts.clear();
					selectContacts.add(contact);
					// roundSearch returns the same list it fills, so this assignment keeps the
					// shared list object.
					contactLevelEntities = roundSearch(contact);
					// The title changes only when the root carries a non-empty department name.
					if (contact.getDepName() != null && !contact.getDepName().equals("")) {
						companyName.setText(contact.getDepName());
					}
				}
			}
		});
	}

	/**
	 * 广度遍历联系人结构体
	 */
	public List<ContactLevelEntity> roundSearch(ContactLevelEntity employeeEntity) {
		// Rows are built as the node's direct employees first, then its sub-organizations. A
		// sub-organization with a non-null org list gets its children rebuilt as its employees
		// followed by its own sub-organizations, and these are stored back as its empList so they
		// show as that group's children. Example: emps [e1, e2] and orgs [d1], where d1 has emps
		// [e3] and orgs [d2], give rows [e1, e2, d1] with d1's children [e3, d2].
		contactLevelEntities.clear();
		List<ContactLevelEntity> orgs = employeeEntity.getOrgMapList();
		List<ContactLevelEntity> emps = employeeEntity.getEmpList();

		if (emps != null && emps.size() > 0) {
			for (int i = 0; i < emps.size(); i++) {
				// Each direct employee is also written to the local contact table as a
				// LiteContacts.
				LiteContacts entitys = new LiteContacts(emps.get(i).parse(emps.get(i)));
				contactLevelEntities.add(emps.get(i));
				contactDao.update(entitys);
			}
		}

		if (orgs != null && orgs.size() > 0) {
			for (int i = 0; i < orgs.size(); i++) {
				if (orgs.get(i).getOrgMapList() != null) {
					List<ContactLevelEntity> lContactLevelEntities = new ArrayList<ContactLevelEntity>();
					for (int k = 0; k < orgs.get(i).getEmpList().size(); k++) {
						ContactLevelEntity entity = orgs.get(i).getEmpList().get(k);
                        LiteContacts contact = new LiteContacts(entity);
                        lContactLevelEntities.add(entity);
                        contactDao.update(contact);
					}
					for (int j = 0; j < orgs.get(i).getOrgMapList().size(); j++) {
						ContactLevelEntity entity = orgs.get(i).getOrgMapList().get(j);
						lContactLevelEntities.add(entity);
					}
					// The owner is removed before duplicates are dropped, both in each child list
					// and at the top level below.
					lContactLevelEntities = removeOwner(lContactLevelEntities);
					lContactLevelEntities = remove(lContactLevelEntities);
					orgs.get(i).setEmpList(lContactLevelEntities);
					contactLevelEntities.add(orgs.get(i));
				} else {
					// A sub-organization with no org list is added as is, keeping whatever empList
					// it arrived with.
					contactLevelEntities.add(orgs.get(i));
				}
			}
		}
		contactLevelEntities = removeOwner(contactLevelEntities);
		contactLevelEntities = remove(contactLevelEntities);
		return contactLevelEntities;
	}

	/**
	 * Drops every entry whose empId equals the logged-in user's id, modifying the list in place. i
	 * is stepped back after each removal so the element shifted into slot i is checked too.
	 * Example: [u, u, x], where both u match, leaves [x].
	 */
	public List<ContactLevelEntity> removeOwner(List<ContactLevelEntity> list) {
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getEmpId() == Constants.userentity.id) {
					list.remove(i);
					i--;
				}
			}
			return list;
		}
		return list;
	}

	/**
	 * Removes duplicates in place and keeps first-occurrence order through a LinkedHashSet;
	 * equality comes from the entity's equals and hashCode.
	 */
	public List<ContactLevelEntity> remove(List<ContactLevelEntity> list) {
		Set set = new LinkedHashSet();
		set.addAll(list);
		list.clear();
		list.addAll(set);
		return list;
	}

	/**
	 * The adapter is created and attached only once; later calls only hand it the current rows.
	 */
	protected void loadAdapter() {
		if (expandAdapter == null) {
			expandAdapter = new ExpandableListAdapter(this);
			expandAdapter.setDataSet(contactLevelEntities);
			contactListView.setAdapter(expandAdapter);
		} else {
			expandAdapter.setDataSet(contactLevelEntities);
		}
	}

	/**
	 * 装载进通讯录
	 */
	public void onFreshenAdapter() {
		// Without a list view the default view is shown instead. Otherwise ContactAdapter becomes
		// the list's adapter, created on first use and given the current departments afterwards.
		if (contactListView == null) {
			loadDefaultView(true);
			loadLoadingView(false);
		} else {
			contactListView.setVisibility(View.VISIBLE);
			if (contactsAdapter == null) {
				contactsAdapter = new ContactAdapter(this);
				contactsAdapter.setDataSet(lsDepartments);
				contactListView.setAdapter(contactsAdapter);
			} else {
				contactsAdapter.setDataSet(lsDepartments);
			}
			// The welcome message is sent only when the stored "FirstEnter"/"isFirse" flag reads
			// true (its default), it has not yet been sent by this instance, departments are
			// loaded, and the welcome contact already exists in the local contact table.
			if (Utils.getSP(ContactActivity.this, "FirstEnter", "isFirse", true) && isFristLoadApp
					&& lsDepartments.size() > 0) {
				String voipAccount = "86099300000610";// 欢迎消息号码
				LiteContacts welContact = ContactManager.getContactDao().query(voipAccount);
				if (welContact != null) {
					isFristLoadApp = false;
					LocalChatManager.getInstance().sendWelcomeECMessage();
				}
			}
		}
	}

	private void loadDefaultView(boolean isShow) {
		if (defaultView != null) {
			if (isShow) {
				defaultView.setVisibility(View.VISIBLE);
			} else {
				defaultView.setVisibility(View.GONE);
			}
		}
	}

	private void loadLoadingView(boolean isShow) {
		if (loadingView != null) {
			if (isShow) {
				loadingView.setVisibility(View.VISIBLE);
			} else {
				loadingView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 获取通讯录数据
	 */
	public synchronized void loadContactsFromDatabase(boolean isInitial) {
		// Synchronized, and a task still in RUNNING status blocks a new one, so this method starts
		// at most one task at a time.
		if (updateContactsTask != null
				&& updateContactsTask.getStatus() == AsyncTask.Status.RUNNING) {
			LogUtil.i("chatting", "Update Contacts Task is running!");
		} else {
			updateContactsTask = new UpdateContactsTask(this, isInitial);
			updateContactsTask.execute(new String[]{"UpdateContacts"});
		}
	}

	/**
	 * 根据网络拉取通讯录数据
	 */
	public synchronized void loadContactsFromNet() {
		// Both outcomes reload from the database; a failure also shows the default view and hides
		// the loading view first.
		AppContext.getContactsFromNet(new OnUpdateContactsListener() {

			@Override
			public void onUpdateFailure() {
				loadDefaultView(true);
				loadLoadingView(false);
				loadContactsFromDatabase(false);
			}

			@Override
			public void onUpdateComplete() {
				loadContactsFromDatabase(false);
			}
		});
	}

	private void startService() {
		// The check result is cached in isRunning, so the service is started only while no running
		// match has been seen.
		if (!isServiceRunning(this,
				"com.elvaria.office.plugins.ecchat.core.PollingService")) {
			// 启动拉去服务
			PollingUtils.startPollingService(AppContext.appContext, 120,
					PollingService.class,
					"com.elvaria.angelassistant.plugins.ecchat.core.PollingService");
		}
	}

	private boolean isServiceRunning(Context context, String className) {
		// A cached positive answer skips the system query entirely.
		if (isRunning) {
			return true;
		}
		if (context == null || TextUtils.isEmpty(className))
			return false;
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}

		// 获取运行服务列表
		List<ActivityManager.RunningServiceInfo> serviceList = manager
				.getRunningServices(Integer.MAX_VALUE);
		if (serviceList == null || serviceList.size() <= 0) {
			return false;
		}

		// Entries with no component or an empty class name are skipped; a name match sets the
		// cache before returning.
		for (ActivityManager.RunningServiceInfo service : serviceList) {
			ComponentName serviceName = service.service;
			if (serviceName == null)
				continue;
			String name = serviceName.getClassName();
			if (TextUtils.isEmpty(name))
				continue;
			if (name.equals(className)) {
				isRunning = true;
				return true;
			}
		}

		return false;
	}

	/**
	 * 判断服务是否开启
	 */
	public boolean isRunningThisService(Context context, String className) {
		// This local variable shadows the field, so this check neither reads nor updates the
		// cache, and it scans at most 30 running services.
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(30);
		if (!(serviceList.size() > 0)) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(className) == true) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	public class UpdateContactsTask extends
			SuperAsyncTask<List<LiteDepartment>> {
		/**
		 * Stays false when the one-argument constructor is used.
		 */
		private boolean isInitial = false;

		private DepartmentDao depDao = null;

		public UpdateContactsTask(Context context) {
			super(context);
			depDao = new DepartmentDao(context);
		}

		public UpdateContactsTask(Context context, boolean isInitial) {
			super(context);
			this.isInitial = isInitial;
			depDao = new DepartmentDao(context);
		}

		@Override
		protected List<LiteDepartment> doInBackground(String... params) {
			if (this.isCancelled()) {
				return null;
			}
			List<LiteDepartment> lsNewDepartments;
			// Departments come from DepartmentDao sorted by pinyin. Each valid department gets its
			// contacts from ContactDao, sorted by pinyin, and a department with no contacts is
			// removed through the iterator. Null entries, and entries with an empty name or id,
			// are kept but their contact lists are not refilled.
			lsNewDepartments = depDao.query();
			// An empty query result is turned into null, which onPostExecute treats the same as no
			// departments.
			if (lsNewDepartments == null || lsNewDepartments.size() <= 0) {
				lsNewDepartments = null;
			} else {
				Collections.sort(lsNewDepartments,
						new DepartPingyinComparator());
				ListIterator<LiteDepartment> listIterator = lsNewDepartments
						.listIterator();
				while (listIterator != null && listIterator.hasNext()) {
					LiteDepartment dep = listIterator.next();
					if (dep == null) {
						continue;
					}
					String depName = dep.getDepartmentName();
					String depId = dep.getDepartmentid();
					if (TextUtils.isEmpty(depName) || TextUtils.isEmpty(depId)) {
						continue;
					}
					List<LiteContacts> depContacts = ContactManager
							.getContactDao().queryByDepName(depName, depId);
					if (depContacts == null || depContacts.size() <= 0) {
						listIterator.remove();
						continue;
					}

					Collections.sort(depContacts,
							new ContactsPingyinComparator());
					dep.depContactList.clear();
					dep.depContactList.addAll(depContacts);
				}
			}
			return lsNewDepartments;
		}

		@Override
		protected void onPostExecute(List<LiteDepartment> result) {
			// Only a non-empty result replaces the shown departments; otherwise the previous list
			// stays and the default view is shown.
			if (result != null && result.size() > 0) {
				lsDepartments.clear();
				lsDepartments.addAll(result);

				onFreshenAdapter();

				loadLoadingView(false);
				loadDefaultView(false);
			} else {

				loadLoadingView(false);
				loadDefaultView(true);

				// A task started with isInitial true asks for a follow-up load with isInitial
				// false, so that follow-up cannot ask again.
				if (isInitial) {
					loadContactsFromDatabase(false);
					isInitial = false;
				}
			}
		}
	}
}
