/*
 * Lets the user tick contacts, grouped by department, and returns the chosen contact ids to the
 * caller. The screen needs a LiteGroup extra and closes with a toast if it is missing. Otherwise
 * UpdateContactsTask loads departments and their contacts from the local database in the
 * background and refills lsContacts, which the expandable adapter displays. The title bar action
 * runs InvateMemberTask, which reads the isChecked flag of the contact objects in that same
 * lsContacts and finishes with result code 1003 and the ids under "InvateMemberIds". The empty
 * view also works as a retry button that runs the load again.
 */
package com.elvaria.ecchat.activity.group;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.adapter.ContactChoiceAdapter;
import com.elvaria.ecchat.bean.LiteContacts;
import com.elvaria.ecchat.bean.LiteDepartment;
import com.elvaria.ecchat.bean.LiteGroup;
import com.elvaria.ecchat.core.SuperAsyncTask;
import com.elvaria.ecchat.database.dao.DepartmentDao;
import com.elvaria.ecchat.kits.ContactsPingyinComparator;
import com.elvaria.ecchat.kits.DepartPingyinComparator;
import com.elvaria.ecchat.manager.ContactManager;
import com.elvaria.ecchat.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

/**
 * 邀请成员的选择界面
 */
public class ChoiceContactActivity extends BaseActivity {
    private List<LiteDepartment> lsContacts = new ArrayList<LiteDepartment>();
    private ContactChoiceAdapter contactAdapter = null;
    //联系人列表布局
    private ExpandableListView contactsListView = null;

    private View loadingView = null;
    private View defaultView = null;
    private TextView uiTitleView = null;
    private ImageView startInvate = null;
    private UpdateContactsTask updateContactsTask = null;
    private LiteGroup currentGroup = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat_choice_contact);
        contactsListView = (ExpandableListView) findViewById(R.id.expandListView);
        uiTitleView = (TextView) findViewById(R.id.common_titlebar_title);
        defaultView = findViewById(R.id.defaultView);
        loadingView = findViewById(R.id.loading);
        startInvate = (ImageView) findViewById(R.id.right_top_icon);

        uiTitleView.setText("邀请成员");
        startInvate.setVisibility(View.VISIBLE);
        startInvate.setImageResource(R.drawable.ic_group_add);

        contactsListView.setEmptyView(defaultView);
        contactsListView.setCacheColorHint(0);
        contactsListView.setGroupIndicator(null);
        // The empty view starts hidden and is shown through loadDefaultView only when a load
        // returns no departments.
        defaultView.setVisibility(View.GONE);
        defaultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty view retries: it swaps to the loading view and starts a new
                // load.
                loadDefaultView(false);
                loadLoadingView(true);
                startQueryContact();
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            // The group is handed to the adapter; without it the screen cannot work and closes.
            currentGroup = (LiteGroup) intent.getSerializableExtra("LiteGroup");
            if (currentGroup == null) {
                errorProcess();
            } else {
                startQueryContact();
            }
        } else {
            errorProcess();
        }
    }

    private void errorProcess() {
        ToastUtil.showMessage(R.string.str_hint_nocontact);
        finish();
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

    public synchronized void startQueryContact() {
        // A load already running is not started twice, and the method is synchronized so two
        // callers cannot both pass this check. A finished task is replaced, because an AsyncTask
        // instance can execute only once.
        if (updateContactsTask != null && (updateContactsTask.getStatus() == AsyncTask.Status.RUNNING)) {
            LogUtil.i("chatting", "Update Contacts Task is running!");
        } else {
            updateContactsTask = new UpdateContactsTask(this);
            updateContactsTask.execute("UpdateContacts");
        }
    }

    /**
     * The adapter is built on the first data and reused afterwards; the group is set before the
     * data each time.
     */
    private synchronized void onRefreshDataSetAndUI() {
        if (contactsListView == null) {
            loadDefaultView(true);
            loadLoadingView(false);
        } else if (contactAdapter == null) {
            contactAdapter = new ContactChoiceAdapter(this);
            contactAdapter.setCurrentGroup(currentGroup);
            contactsListView.setAdapter(contactAdapter);
            contactAdapter.setDataSet(lsContacts);
        } else {
            contactAdapter.setCurrentGroup(currentGroup);
            contactAdapter.setDataSet(lsContacts);
        }
    }

    /**
     * 邀请好友加入群
     *
     * @param view
     */
    @Override
    public void onTitlebarAssistantOpt(View view) {
        // A new task is created on every tap, because each AsyncTask instance runs only once.
        new InvateMemberTask(this).execute("InvateMember");
    }


    class InvateMemberTask extends SuperAsyncTask<String[]> {
        public InvateMemberTask(Context context) {
            super(context);
        }

        @Override
        protected String[] doInBackground(String... params) {
            // Stays null when nothing is checked, which onPostExecute treats as no selection.
            String[] ss = null;
            if (lsContacts != null && lsContacts.size() > 0) {
                // Each checked contact adds "id," to the string. For example, a and b give "a,b,",
                // and split(",") drops the trailing empty piece, so the result is {"a","b"}.
                // Contacts with an empty id are skipped.
                String idValue = "";
                String divider = ",";
                for (LiteDepartment dep : lsContacts) {
                    // Null departments and departments without contacts add nothing.
                    if (dep == null)
                        continue;
                    List<LiteContacts> lsList = dep.depContactList;
                    if (lsList == null || lsList.size() <= 0)
                        continue;
                    for (LiteContacts contacts : lsList) {
                        if (contacts != null && contacts.isChecked()) {
                            String contactId = contacts.getContactid();
                            if (!TextUtils.isEmpty(contactId))
                                idValue += contactId + divider;
                        }
                    }
                }
                if (!TextUtils.isEmpty(idValue)) {
                    ss = idValue.split(",");
                }
            }
            return ss;
        }


        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);
            // With no selection the screen stays open and shows a hint.
            if (result == null || result.length <= 0) {
                showToast("您还没有选择想邀请的成员~");
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("InvateMemberIds", result);
            // The ids are returned under result code 1003 rather than RESULT_OK.
            setResult(1003, intent);
            finish();
        }
    }

    /**
     * 更新数据任务（加载联系人数据）
     */
    public class UpdateContactsTask extends SuperAsyncTask<List<LiteDepartment>> {
        /**
         * Built in the constructor and then used from doInBackground.
         */
        private DepartmentDao depDao = null;

        public UpdateContactsTask(Context context) {
            super(context);

            // The progress dialog is shown while the task is being built; onPostExecute dismisses
            // it.
            showDialog();
            depDao = new DepartmentDao(context);
        }

        @Override
        protected List<LiteDepartment> doInBackground(String... params) {
            List<LiteDepartment> lsNewDepartments = null;
            if (!isCancelled() && depDao != null) {
                lsNewDepartments = depDao.query();
                if (lsNewDepartments != null && lsNewDepartments.size() > 0) {
                    // Departments are sorted before the loop, and removing entries through the
                    // iterator keeps that order.
                    Collections.sort(lsNewDepartments, new DepartPingyinComparator());
                    ListIterator<LiteDepartment> it = lsNewDepartments.listIterator();
                    while (it != null && it.hasNext()) {
                        LiteDepartment dep = it.next();
						// Null departments and those missing a name or id are skipped but stay in
						// the list, and their contacts are not refreshed.
						if (dep == null)
							continue;
						String depName = dep.getDepartmentName();
						String depId = dep.getDepartmentid();
						if (TextUtils.isEmpty(depName) || TextUtils.isEmpty(depId))
							continue;
						// Contacts are looked up by both department name and id.
						List<LiteContacts> depContacts = ContactManager.getContactDao().queryByDepName(depName,
								depId);
						if (depContacts != null && depContacts.size() > 0) {
							Collections.sort(depContacts, new ContactsPingyinComparator());
							// The contact list is cleared before it is refilled, so contacts left
							// over from an earlier load are dropped.
							dep.depContactList.clear();
							dep.depContactList.addAll(depContacts);
						} else {
							// Departments with no contacts are removed through the iterator, which
							// keeps the loop valid while the list shrinks.
							it.remove();
						}
					}
				} else {
					// An empty query result becomes null, the same as no result, so the empty view
					// is shown.
					lsNewDepartments = null;
				}
			}
			return lsNewDepartments;
		}

		@Override
		protected void onPostExecute(List<LiteDepartment> result) {
			dismisDialog();
			if (result != null && result.size() > 0) {
				// lsContacts is refilled in place because the adapter and InvateMemberTask both
				// read this same list.
				lsContacts.clear();
				lsContacts.addAll(result);
				onRefreshDataSetAndUI();
                loadLoadingView(false);
                loadDefaultView(false);
            } else {
                // An empty or failed load keeps the previous lsContacts and shows the empty view
                // so the user can retry.
                loadLoadingView(false);
                loadDefaultView(true);
            }
        }
    }
}
