/*
 * Lists only the discussion groups (those whose isDiscuss is true) from the local group table.
 * onHandleResult rereads the table into lsGroups, filters it into lsGroupShow and rebinds the
 * adapter through onRefreshAdapter. It runs on every resume, on the group-sync broadcast and when
 * the retry view is tapped. Tapping a group opens the chat if the user has joined it, with owners
 * marked as joined first. Otherwise it requests a member sync and opens the group info screen. The
 * OnGroupSynchroListener callbacks here are empty, so this fragment reacts to a finished sync only
 * through the broadcast.
 */
package com.elvaria.ecchat.frag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
 * @description :显示会议组Fragment 
 */
public class ChatDiscussGroupFragment extends SuperFragment  implements GroupManager.OnGroupSynchroListener, UiHandlable{
public static final String TAG = "ChatGroupFragment";
/**
 * newInstance stores the most recently created instance here; nothing else in this class reads it.
 */
private static ChatDiscussGroupFragment newsFragment = null;
private GroupAdapter groupAdapter;
private ListView groupListView;
private View loadingView = null;
private View defaultView = null;
/**
 * lsGroups holds every group from the table, and lsGroupShow holds the discussion subset that the
 * adapter displays.
 */
private List<LiteGroup> lsGroups = new ArrayList<>();
private List<LiteGroup> lsGroupShow = new ArrayList<>();
public static ChatDiscussGroupFragment newInstance() {
    newsFragment = new ChatDiscussGroupFragment();
    return newsFragment;
}
@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // 群组同步结束的广播到达 handleReceiver 时重新读取
    registerReceiver(new String[]{"com.elvaria.witcure.ACTION_SYNC_GROUP"});
}
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
   View contentView=   inflater.inflate(R.layout.fragment_chat_group, null);
   defaultView =  contentView.findViewById(R.id.loaded);
   loadingView =  contentView.findViewById(R.id.loading);
   defaultView.setBackgroundResource(R.color.bg);
   groupListView = (ListView) contentView.findViewById(R.id.base_listview);
   // As the list's empty view, defaultView is also shown and hidden by ListView itself whenever
   // the adapter is empty, in addition to loadDefaultView.
   groupListView.setEmptyView(defaultView);
   groupListView.setOnItemClickListener(onItemClickListener);
   defaultView.setVisibility(View.GONE);
   defaultView.setOnClickListener(new View.OnClickListener() {

    @Override
    public void onClick(View view) {
        loadDefaultView(false);
        loadLoadingView(true);
        // onHandleResult runs right after syncGroup and shows whatever the database holds at that
        // moment. The sync's end broadcast reloads the list.
        GroupManager.syncGroup(ChatDiscussGroupFragment.this);
        onHandleResult();
    }
});
    return contentView;
}

@Override
public void onHandleResult() {
    // On an empty table, the lists and adapter are emptied and the empty view is shown.
    List<LiteGroup> temps = GroupManager.getGroupDao().query();
    if (null == temps || temps.size() <= 0) {
        lsGroups.clear();
        lsGroupShow.clear();
        onRefreshAdapter();
        loadDefaultView(true);
        loadLoadingView(false);
        return;
    }
    // Both lists are cleared before refilling, so repeated calls never accumulate duplicates.
    lsGroups.clear();
    lsGroupShow.clear();
    lsGroups.addAll(temps);
    // Only discussion groups are copied into lsGroupShow. Example: a table holding one discussion
    // group and two ordinary groups gives the adapter one row.
    for (int i = 0; i < lsGroups.size(); i++) {
        if (lsGroups.get(i).isDiscuss()) {
            lsGroupShow.add(lsGroups.get(i));
        }
    }
    onRefreshAdapter();
    // loadDefaultView is not called here. When no group is a discussion group, lsGroupShow is
    // empty and the list's empty view covers that case.
    loadLoadingView(false);
}


    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
        // Other actions delivered here are ignored. Only the sync broadcast triggers a reload.
        if ("com.elvaria.witcure.ACTION_SYNC_GROUP".equals(intent.getAction())) {
            onHandleResult();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming only rereads the database and does not start a sync.
        onHandleResult();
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
    public void onError(ECError error) {
        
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
        // current lsGroupShow to setDataSet.
        if (null == groupAdapter) {
            groupAdapter = new GroupAdapter(getActivity());
            groupAdapter.setDataSet(lsGroupShow);
            groupListView.setAdapter(groupAdapter);
            return;
        }else{
            groupAdapter.setDataSet(lsGroupShow);
        }

       
    }

    @Override
    public void onNetworkSuccess(int requestCode, String jsonData) {
        
        
    }
    @Override
    public void onNetworkFail(int requestCode, String reason) {
        
    }
    @Override
    public void onSyncGroup() {
        
    }
    @Override
    public void onSyncGroupInfo(String groupId) {
        
        
    }
    @Override
    public void onGroupDel(String groupId) {
        
        
    }
    
    private final AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (groupAdapter != null && groupListView != null) {
                // Click positions count header views, so the header count is subtracted to index
                // the adapter. Example: with one header, position 3 maps to item 2, and a tap on
                // the header itself is ignored.
                int headerCount = groupListView.getHeaderViewsCount();
                if (position >= headerCount) {
                    LiteGroup dGroup = (LiteGroup) groupAdapter.getItem(position - headerCount);
                    if (dGroup != null) {
                        // An owner is marked as joined and saved before the join check, so an
                        // owner always goes straight to the chat screen.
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
