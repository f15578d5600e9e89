/*
 * Lists the groups that are not discussion groups from the local group table and keeps them in
 * step with group sync. onResume shows the table at once and then starts GroupManager.syncGroup
 * with this fragment as listener. onSyncGroup and onGroupDel reload through onHandleResult, and
 * onSyncGroupInfo requests a member sync for the named group. The two broadcasts registered in
 * onCreate either start another sync or reload the list. Tapping a group opens the chat for joined
 * groups, with owners marked as joined first, and otherwise starts a member sync and opens group
 * info.
 */
package com.elvaria.ecchat.frag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elvaria.angelassistant.listener.UiHandlable;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.activity.ChattingActivity;
import com.elvaria.ecchat.activity.group.GroupInfoActivity;
import com.elvaria.ecchat.adapter.GroupAdapter;
import com.elvaria.ecchat.bean.LiteGroup;
import com.elvaria.ecchat.bean.LiteSession;
import com.elvaria.ecchat.manager.GroupManager;
import com.elvaria.ecchat.manager.GroupMemberManager;
import com.yuntongxun.ecsdk.ECError;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * <p>Description:显示会议组Fragment </p>
 */
public class ChatGroupFragment extends SuperFragment  implements UiHandlable, GroupManager.OnGroupSynchroListener{

    public static final String TAG = "ChatGroupFragment";
    /**
     * newInstance stores the most recently created instance here; nothing else in this class reads
     * it.
     */
    private static ChatGroupFragment newsFragment = null;
    private GroupAdapter groupAdapter;
    private ListView groupListView;
    private View loadingView = null;
    private View defaultView = null;
    private List<LiteGroup> lsGroups = new ArrayList<>();
    public static ChatGroupFragment newInstance() {
        newsFragment = new ChatGroupFragment();
        return newsFragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // UpdateConnect starts a new group sync, and ACTION_GROUP_DEL reloads the list from the
        // database; handleReceiver dispatches on these two actions.
        registerReceiver(new String[]{"com.elvaria.witcuredoctor.UpdateConnect", "com.elvaria.witcure.ACTION_GROUP_DEL"});
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
       View contentView=   inflater.inflate(R.layout.fragment_chat_group, null);
       defaultView =  contentView.findViewById(R.id.loaded);
       loadingView =  contentView.findViewById(R.id.loading);
       defaultView.setBackgroundResource(R.color.bg);
       groupListView = (ListView) contentView.findViewById(R.id.base_listview);
       // As the list's empty view, defaultView is also shown and hidden by ListView itself
       // whenever the adapter is empty, in addition to loadDefaultView.
       groupListView.setEmptyView(defaultView);
       groupListView.setOnItemClickListener(onItemClickListener);
       defaultView.setVisibility(View.GONE);
       defaultView.setOnClickListener(new View.OnClickListener() {
        
        @Override
        public void onClick(View view) {
            loadDefaultView(false);
            loadLoadingView(true);
            GroupManager.syncGroup(ChatGroupFragment.this);
            // The list is reloaded right away from whatever the database holds. A later
            // onSyncGroup callback reloads it again with the synced data.
            onHandleResult();
        }
    });
        return contentView;
    }
    @Override
    public void onResume() {
        super.onResume();
        // The cached table is shown first so the screen is filled before the sync, which can
        // replace it through onSyncGroup.
        onHandleResult();
        GroupManager.syncGroup(this);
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
    
    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
        // Intents with no action are dropped, which also keeps the action.equals call below from
        // dereferencing null.
        if(intent == null || TextUtils.isEmpty(intent.getAction())){
               return;
            }
        String action= intent.getAction();
        if(action.equals("com.elvaria.witcuredoctor.UpdateConnect")){
            GroupManager.syncGroup(this);
        } else if ("com.elvaria.witcure.ACTION_GROUP_DEL".equals(action)){
            onSyncGroup();
        }
    }

    @Override
    public void onInitializedUI() {
        
    }
    @Override
    public void onRefreshAdapter() {
        
        // Before onCreateView there is no list to bind, so only the retry view is requested (a
        // no-op while that view is null too).
        if (groupListView == null) {
            loadDefaultView(true);
            loadLoadingView(false);
            return;
        }
        // The first call creates and attaches the adapter and returns. Later calls only pass the
        // current lsGroups to setDataSet.
        if (null == groupAdapter) {
            groupAdapter = new GroupAdapter(getActivity());
            groupAdapter.setDataSet(lsGroups);
            groupListView.setAdapter(groupAdapter);
            return;
        }else{
            groupAdapter.setDataSet(lsGroups);
        }

       
    }
    @Override
    public void onHandleResult() {
        // An empty or missing table clears the list and shows the retry view. Otherwise only
        // non-discussion groups are kept. Example: a table with one discussion group and two
        // ordinary groups leaves two rows.
        List<LiteGroup> temps = GroupManager.getGroupDao().query();
        if (null == temps || temps.size() <= 0) {
            lsGroups.clear();
            onRefreshAdapter();
            loadDefaultView(true);
            loadLoadingView(false);
            return;
        }
        lsGroups.clear();
        for (int i = 0; i < temps.size(); i++) {
            if (!temps.get(i).isDiscuss()) {
                lsGroups.add(temps.get(i));
            }
        }
        onRefreshAdapter();
        // loadDefaultView is not called here. When every group is a discussion group, lsGroups is
        // empty and the list's empty view covers that case.
        loadLoadingView(false);
    }

    @Override
    public void onNetworkSuccess(int requestCode, String jsonData) {
        
        
    }
    @Override
    public void onNetworkFail(int requestCode, String reason) {
        
    }
    @Override
    public void onSyncGroup() {
        // A finished sync is shown by rereading the database rather than from data passed in the
        // callback.
        onHandleResult();
    }
    @Override
    public void onSyncGroupInfo(String groupId) {
        // When one group's details are synced, its member list is requested next.
        GroupMemberManager.synsGroupMember(groupId);
        
    }
    @Override
    public void onGroupDel(String groupId) {
        // A deletion is handled like a finished sync: the list is reread, so the deleted group
        // disappears once the table no longer holds it.
        onSyncGroup();
        
    }
    @Override
    public void onError(ECError error) {
        
        
    }
 
    private final AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (groupAdapter != null && groupListView != null) {
            // Click positions count header views, so the header count is subtracted to index the
            // adapter. A tap on a header is ignored.
            int headerCount = groupListView.getHeaderViewsCount();
            if (position >= headerCount) {
                LiteGroup dGroup = (LiteGroup) groupAdapter.getItem(position - headerCount);
                if (dGroup != null) {
                    // An owner is marked as joined and saved before the join check, so an owner
                    // always goes straight to the chat screen.
                    if (GroupManager.isGroupOwner(dGroup)) {
                        dGroup.setJoin(true);
                        GroupManager.getGroupDao().update(dGroup);
                    }
                    if (dGroup.isJoin()) {
                        Intent intent = new Intent(getActivity(), ChattingActivity.class);
                        intent.putExtra("TypeFlag", LiteSession.SessionOption.typeGroup);
                        intent.putExtra("LiteGroup", dGroup);
                        startActivity(intent);
                    } else {
                        // A group not yet joined gets a member sync request, and then its info
                        // screen opens.
                        GroupMemberManager.synsGroupMember(dGroup.getGroupid());
                        Intent intent = new Intent(getActivity(), GroupInfoActivity.class);
                        intent.putExtra("LiteGroup", dGroup);
                        startActivity(intent);
                    }
                }
            }
        }
    }
    };
    
}
