/*
 * Shows the contact directory as an expandable list of departments, each filled with its contacts,
 * sorted with pinyin comparators. UpdateContactsTask reads departments and contacts from the local
 * database off the UI thread. Its onPostExecute replaces lsDepartments and calls onFreshenAdapter
 * to push the list into the adapter. loadContactsFromNet asks AppContext to refresh contacts from
 * the network, then rereads the database whether that succeeds or fails. loadDefaultView and
 * loadLoadingView switch between the retry view, the spinner and the list. On activity creation
 * the fragment also starts a polling service unless isServiceRunning reports it as running.
 */
package com.elvaria.ecchat.frag;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.elvaria.angelassistant.app.AppContext;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.angelassistant.utils.Utils;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.activity.ContactDetailActivity;
import com.elvaria.ecchat.activity.MyGroupActivity;
import com.elvaria.ecchat.adapter.ContactAdapter;
import com.elvaria.ecchat.bean.LiteContacts;
import com.elvaria.ecchat.bean.LiteDepartment;
import com.elvaria.ecchat.core.LocalChatManager;
import com.elvaria.ecchat.core.PollingService;
import com.elvaria.ecchat.core.PollingUtils;
import com.elvaria.ecchat.core.SuperAsyncTask;
import com.elvaria.ecchat.database.dao.DepartmentDao;
import com.elvaria.ecchat.kits.ContactsPingyinComparator;
import com.elvaria.ecchat.kits.DepartPingyinComparator;
import com.elvaria.ecchat.kits.LocalConstants;
import com.elvaria.ecchat.kits.UpdateContacts;
import com.elvaria.ecchat.manager.ContactManager;
import com.elvaria.ecchat.realizable.OnUpdateContactsListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

/**
 *
 * <p>Description:联系人Fragment</p>
 */
public class ChatContactFragment extends Fragment{
    public static final String TAG = "NewContactFragment";
    private View loadingView = null;
    private View defaultView = null;
    private ExpandableListView contactListView;
    private ContactAdapter contactsAdapter;
    private UpdateContacts updateContact;
    /**
     * onPostExecute replaces this list's contents in place, and onFreshenAdapter hands it to the
     * adapter. setUserVisibleHint treats an empty list as "nothing loaded yet" and fetches from
     * the network.
     */
    public List<LiteDepartment> lsDepartments = new ArrayList<>();
    /**
     * Cleared once the welcome message is sent, so onFreshenAdapter sends it at most once per
     * fragment instance.
     */
    private boolean isFristLoadApp = true;
    /**
     * Kept so loadContactsFromDatabase can see whether a task is still RUNNING and skip starting a
     * second one.
     */
    private UpdateContactsTask updateContactsTask;
    /**
     * Latches true once isServiceRunning finds the service. From then on isServiceRunning returns
     * true without querying ActivityManager.
     */
    private boolean isRunning =  false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
       View contentView=   inflater.inflate(R.layout.fragment_chat_contact, null);
       defaultView =  contentView.findViewById(R.id.defaultView);
       loadingView =  contentView.findViewById(R.id.loading);
       contactListView = (ExpandableListView)contentView.findViewById(R.id.expandListView);
       View groupHeadView = contentView.findViewById(R.id.groupView);
       // A cache color hint of 0 makes the scrolling cache transparent, and a null group indicator
       // removes the default expand arrow.
       contactListView.setCacheColorHint(0);
       contactListView.setGroupIndicator(null);
       contactListView.setChildDivider(getActivity().getResources().getDrawable(R.color.col_list_divider));
       groupHeadView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MyGroupActivity.class);
                startActivity(intent);
            }
        });
       defaultView.setVisibility(View.GONE);
       // The retry view hides itself and shows the spinner before the network refresh. The views
       // change again only when loadContactsFromNet's callbacks reread the database.
       defaultView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            loadDefaultView(false);
            loadLoadingView(true);
            loadContactsFromNet();//加载通讯录数据
        }
    });
       contactListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
        
        @Override
        public boolean onChildClick(ExpandableListView parent, View view, int groupPosition,
                int childPosition, long id) {
            // The adapter exists only after onFreshenAdapter has run, so child clicks before the
            // first data load do nothing.
            if (contactsAdapter != null) {
                final LiteContacts contact = (LiteContacts) contactsAdapter.getChild(groupPosition,
                        childPosition);
                if (contact != null) {
                    Intent intent = new Intent(getActivity(), ContactDetailActivity.class);
                    intent.putExtra("IntentFlag",contact);
                    intent.putExtra("ECContacts", contact);
                    getActivity().startActivity(intent);
                    LocalConstants.skipSessionTag = 1;
                }
            }
            // Returning false leaves the click unconsumed, so ExpandableListView carries on with
            // its default handling.
            return false;
        }
    });
        return contentView;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first database read passes isInitial true, so an empty result triggers exactly one
        // more database read from onPostExecute.
        loadContactsFromDatabase(true);
        startService();
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before onCreateView. The view helpers check their views for null, and
        // onFreshenAdapter returns early when the list view does not exist yet.
        if(isVisibleToUser){
            // With no departments loaded, the spinner is shown and the network is asked for
            // contacts. Otherwise the already loaded list is rebound and both overlay views are
            // hidden.
            if (this.lsDepartments.size() <= 0) {
                loadDefaultView(false);
                loadLoadingView(true);
                loadContactsFromNet();
            }else{
                onFreshenAdapter();;
                loadDefaultView(false);
                loadLoadingView(false);
            }
        }
    }
    
    public void onFreshenAdapter() {
        if (contactListView == null) {
            loadDefaultView(true);
            loadLoadingView(false);
            return;
        }
        contactListView.setVisibility(View.VISIBLE);
        // The adapter is created lazily on the first call. Later calls only pass it the current
        // list.
        if (null == contactsAdapter ) {
            contactsAdapter = new ContactAdapter(getActivity());
            contactsAdapter.setDataSet(lsDepartments);
            contactListView.setAdapter(contactsAdapter);
        }else{
            contactsAdapter.setDataSet(lsDepartments);
        }

        // The welcome message needs three things: the FirstEnter/isFirse preference read through
        // Utils.getSP (with true passed as default), this instance not having sent it yet, and at
        // least one loaded department. This method never writes the preference.
        if (Utils.getSP(getActivity(), "FirstEnter", "isFirse", true)
                && (isFristLoadApp) && lsDepartments.size() > 0) {
            String voipAccount = "86099300000610";
            // The message is sent only when the contact with this fixed account is in the local
            // contact table. If the contact is absent, isFristLoadApp stays true and the check
            // repeats on the next refresh.
            LiteContacts welContact = ContactManager.getContactDao().query(voipAccount);
            if (welContact != null) {
                    isFristLoadApp = false;
                    LocalChatManager.getInstance().sendWelcomeECMessage();
            }
        }
    }
    private void loadDefaultView(boolean isShow){
        if(defaultView != null){
            if(isShow){
                defaultView.setVisibility(View.VISIBLE);
            }else{
                defaultView.setVisibility(View.GONE); 
            }
        }
    }
    private void loadLoadingView(boolean isShow){
        if(loadingView != null){
            if(isShow){
                loadingView.setVisibility(View.VISIBLE);
            }else{
                loadingView.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Synchronized on the fragment, so at most one call starts a task at a time. A call made while
     * a task is RUNNING is only logged, and its isInitial value is lost. A finished task is
     * replaced by a new one.
     */
    public synchronized void loadContactsFromDatabase(boolean isInitial) {
        if(updateContactsTask !=null &&  updateContactsTask.getStatus() == AsyncTask.Status.RUNNING){
            LogUtil.i("chatting", "Update Contacts Task is running!");
        }else{
            updateContactsTask = new UpdateContactsTask(getActivity(),isInitial);
            updateContactsTask.execute("UpdateContacts");
        }
    }
    /**
     * Both callbacks reread the database. On failure the retry view is shown first, and the
     * reread's onPostExecute then hides it again if departments are found.
     */
    public synchronized void loadContactsFromNet(){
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

    /**
     * Builds the department list in doInBackground and applies it to the fragment in onPostExecute
     * on the UI thread. isInitial grants one automatic reread when the first read comes back
     * empty.
     */
    public class UpdateContactsTask extends SuperAsyncTask<List<LiteDepartment>> {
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
            // A cancelled task returns null, which onPostExecute handles the same way as an empty
            // table.
            if (isCancelled()) {
                return null;
            }
            List<LiteDepartment> lsNewDepartments = depDao.query();
            // A null or empty department table yields null, so onPostExecute shows the retry view.
            if (null == lsNewDepartments || lsNewDepartments.size() <= 0) {
                return null;
            }
            Collections.sort(lsNewDepartments, new DepartPingyinComparator());// 按拼音排序
            ListIterator<LiteDepartment> listIterator = lsNewDepartments.listIterator();
            while(null != listIterator && listIterator.hasNext()) {
                LiteDepartment dep = listIterator.next();
                if (null == dep) {
                    continue;
                }
                String depName = dep.getDepartmentName();
                String depId = dep.getDepartmentid();
                // A department without a name or id is kept in the result unchanged, because
                // continue skips both the contact lookup and the removal.
                if (TextUtils.isEmpty(depName) || TextUtils.isEmpty(depId)) {
                    continue;
                }
                // Contacts are looked up by department name and id. A department with no contacts
                // is removed through the iterator itself, because removing from the list directly
                // during iteration would throw ConcurrentModificationException.
                List<LiteContacts> depContacts = ContactManager.getContactDao().queryByDepName(depName,depId);
                if (null == depContacts || depContacts.size() <= 0) {
                    listIterator.remove();
                } else {
                    Collections.sort(depContacts, new ContactsPingyinComparator());// 对联系人进行排序
                    // Clearing before addAll makes a repeated read replace the department's
                    // contacts instead of appending duplicates.
                    dep.depContactList.clear();
                    dep.depContactList.addAll(depContacts);
                }
            }
            return lsNewDepartments;
        }

        @Override
        protected void onPostExecute(List<LiteDepartment> result) {
            // A non-empty result replaces the shared list and hides both overlays. A null or empty
            // result shows the retry view instead.
            if (result != null && result.size() > 0) {
                lsDepartments.clear();
                lsDepartments.addAll(result);
                onFreshenAdapter();
                loadLoadingView(false);
                loadDefaultView(false);
            } else {
                loadLoadingView(false);
                loadDefaultView(true);
                // updateContactsTask must be cleared first. AsyncTask marks a task FINISHED only
                // after onPostExecute returns, so without clearing it loadContactsFromDatabase
                // would still see RUNNING and skip the reread. Example: the first read from
                // onActivityCreated finds nothing, so one reread runs with isInitial false. If
                // that is empty too, no further reread happens.
                if(isInitial){
                    updateContactsTask = null;
                    loadContactsFromDatabase(false);
                    isInitial = false;
                }
            }
        }
    }
    
    private void startService(){
        
        // When the service is not found running, PollingUtils is asked to start PollingService
        // with the application context and the value 120.
        if (!isServiceRunning(getActivity(), "com.elvaria.angelassistant.plugins.ecchat.core.PollingService")) {
            PollingUtils.startPollingService(AppContext.appContext, 120, PollingService.class, "com.elvaria.angelassistant.plugins.ecchat.core.PollingService");
        }
    }
    
    /**
     * Returns true at once if an earlier call latched isRunning. Otherwise it returns false for a
     * null context, an empty name, a missing ActivityManager or an empty service list. It returns
     * true only when a running service's class name equals serviceName exactly. On newer Android
     * versions getRunningServices lists only the caller's own services.
     */
    private boolean isServiceRunning(Context context, String serviceName) {
        
        boolean ret = true;
        
        if (!isRunning) {
            
            if (context == null || TextUtils.isEmpty(serviceName)) {
                
                ret = false;
            }else {
                
                ActivityManager am = (ActivityManager) context
                        .getSystemService(Context.ACTIVITY_SERVICE);
                if (am == null) {
                    
                    ret = false;
                }else {
                    
                    List<ActivityManager.RunningServiceInfo> serviceList = am
                            .getRunningServices(Integer.MAX_VALUE);
                    if (serviceList != null && serviceList.size() > 0) {
                        
                        // ret is reset to false before the scan, so it becomes true only on a
                        // match.
                        ret = false;
                        for (ActivityManager.RunningServiceInfo info : serviceList) {
                            
                            // A running entry without a component yields a null name and is
                            // skipped.
                            String sName = info.service == null ? null : info.service
                                    .getClassName();
                            if (sName != null && !TextUtils.isEmpty(sName)
                                    && sName.equals(serviceName)) {
                                
                                isRunning = true;
                                ret = true;
                                
                                break;
                            }
                        }
                    } else {
                        
                        ret = false;
                    }
                    
                }
                
            }
            
        }
        
        return ret;
    }
    /**
     * Scans at most 30 running services and returns true on the first whose class name equals
     * className. Unlike isServiceRunning, it does not use the isRunning latch.
     */
    public boolean isRunningThisService(Context context, String className)
    {
        boolean isServiceRunning = false;
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = am.getRunningServices(30);
        if (serviceList.size() > 0)
        {
            for (int i = 0; i < serviceList.size(); i++)
            {
                if (serviceList.get(i).service.getClassName()
                        .equals(className) == true)
                {
                    isServiceRunning = true;
                    break;
                }
            }
        } else
            return false;
        return isServiceRunning;
    }
    
}
