/*
 * Lets the user search public chat groups and open one from the results. Each non-blank edit of
 * the search box calls onTitlebarAssistantOpt, which asks the SDK group manager for matching
 * public groups. On success, the matches are wrapped as LiteGroup items in lsECGroups and handed
 * to the list adapter. Tapping a result goes to the chat screen if the user has joined the group,
 * or to the group detail screen if not. The group owner is first marked as joined and saved.
 */
package com.elvaria.ecchat.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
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
import com.elvaria.angelassistant.listener.UiHandlable;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.activity.ChattingActivity;
import com.elvaria.ecchat.adapter.GroupAdapter;
import com.elvaria.ecchat.bean.LiteGroup;
import com.elvaria.ecchat.bean.LiteSession;
import com.elvaria.ecchat.core.SDKCoreHelper;
import com.elvaria.ecchat.kits.EditTextFilter;
import com.elvaria.ecchat.manager.GroupManager;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMatch;

import java.util.ArrayList;
import java.util.List;

/**
 * 公开群组查询界面
 */
public class GroupQueryListActivity extends BaseActivity implements UiHandlable {

    /**
     * 查询类型
     */
    public static final String EXTRA_SEARCH_TYPE = "search_type@yuntongxun.com" ;

    private TextView uiTitle = null ;
    private Button startQuery = null ;
    private EditText queryEdit = null ;
    private ListView queryListView = null ;

    /**
     * Search results are written into this list in place, then passed to the adapter again through
     * setDataSet; clearSearch empties the same list.
     */
    private List<LiteGroup> lsECGroups = new ArrayList<LiteGroup>() ;
    private GroupAdapter groupAdapter = null ;
    private ImageButton clearSearch;

    private int queryType = -1 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat_group_query_list);
        onInitializedUI();
    }

    @Override
    public void onInitializedUI() {
        uiTitle = (TextView)findViewById(R.id.common_titlebar_title);
        startQuery = (Button)findViewById(R.id.common_titlebar_assistant);
        // The title bar button stays hidden, so searches start from the text watcher rather than a
        // button press.
        startQuery.setVisibility(View.GONE);
        startQuery.setText("查找");
        queryEdit = (EditText)findViewById(R.id.searchView);
        queryListView = (ListView)findViewById(R.id.queryListView) ;
        clearSearch = (ImageButton) findViewById(R.id.clearView);
        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSearch();
            }
        });

        queryListView.setEmptyView(findViewById(R.id.empty));
        queryListView.setOnItemClickListener(onItemClickListener) ;

        InputFilter[] inputFilters = { new EditTextFilter() } ;
        queryEdit.setFilters(inputFilters);
        queryEdit.addTextChangedListener(textWatcher) ;
        queryEdit.setHint(R.string.str_hint_group_query_name);
        uiTitle.setText(R.string.str_text_group_query_name);
        onRefreshAdapter();
    }

    @Override
    public void onRefreshAdapter() {
        // Creates the adapter and attaches it on the first call only; later calls just pass the
        // current list again. Nothing happens before the list view is found.
        if(queryListView != null ) {
            if(groupAdapter == null ) {
                groupAdapter = new GroupAdapter(this) ;
                groupAdapter.setDataSet(lsECGroups) ;
                queryListView.setAdapter(groupAdapter) ;
            } else {
                groupAdapter.setDataSet(lsECGroups) ;
            }
        }
    }

    /**
     * Setting the text to empty fires afterTextChanged with blank content, which hides the clear
     * button without starting a search. The results list is then emptied.
     */
    private void clearSearch(){
        if(queryEdit!=null){
            queryEdit.setText("");
        }
        if(groupAdapter!=null){
            lsECGroups.clear();
            groupAdapter.setDataSet(lsECGroups);
        }
    }

    @Override
    public void onHandleResult() {

    }

    @Override
    public void onTitlebarAssistantOpt(View view) {
        // The search only starts when the isEmptyEditText check passes and the SDK group manager
        // is available. The progress dialog opened here is dismissed in the callback.
        ECGroupManager ecGroupManager = SDKCoreHelper.getECGroupManager();
        if (isEmptyEditText(queryEdit) && ecGroupManager != null) {
            showDialog();
            String keywords = queryEdit.getText().toString().trim();
            // The search defaults to group id and switches to name search when the trimmed keyword
            // does not start with 'g'. For example, "g1001" stays an id search and "study" becomes
            // a name search. An empty keyword keeps the id search.
            ECGroupMatch match = new ECGroupMatch(ECGroupMatch.SearchType.GROUPID);
            if (!TextUtils.isEmpty(keywords) && keywords.charAt(0) != 'g') {
                match.setSearchType(ECGroupMatch.SearchType.GROUPNAME);
            }
            match.setKeywords(keywords);
            ecGroupManager.searchPublicGroups(match, new ECGroupManager.OnSearchPublicGroupsListener() {
                @Override
                public void onSearchPublicGroupsComplete(ECError error, List<ECGroup> groups) {
                    // The dialog is dismissed before the result is checked, so it closes on both
                    // success and failure.
                    dismisDialog();
                    // Error code 200 means success. Results replace the list only when at least
                    // one group comes back, so a successful empty search leaves the previous
                    // results showing.
                    if (error.errorCode == 200) {
                        if (groups != null && groups.size() > 0) {
                            lsECGroups.clear();
                            for (ECGroup group : groups) {
                                LiteGroup liteGroup = new LiteGroup(group);
                                lsECGroups.add(liteGroup);
                            }
                            onRefreshAdapter();
                        }
                    } else {
                        showToast("查找群组失败,  请重试!");
                    }
                }
            });
        }
    }

    /**
     * 群查找关键字修改
     */
    private final TextWatcher textWatcher  = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void afterTextChanged(Editable s) {
            // Trimming makes whitespace-only input count as empty. Any other change triggers a new
            // search with a null view.
            String content = s.toString().trim() ;
            if(TextUtils.isEmpty(content) || content.length() <= 0 ) {
                clearSearch.setVisibility(View.GONE);
            } else {
                clearSearch.setVisibility(View.VISIBLE);
                onTitlebarAssistantOpt(null);
            }
        }
    };

    /**
     * 当选择了群组
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            if(groupAdapter != null) {
                LiteGroup dGroup = (LiteGroup)groupAdapter.getItem(position);
                // An owner is marked joined and persisted before the join check, so owners always
                // go straight to the chat screen.
                if(GroupManager.isGroupOwner(dGroup)) {
                    dGroup.setJoin(true);
                    dGroup.setJoined(1);
                    GroupManager.getGroupDao().update(dGroup);
                }
                // Groups not joined open the detail screen and this list stays open. Joined groups
                // open the chat as a group session, then the search is cleared and this screen is
                // closed.
                if(!dGroup.isJoin()) {
                    showToast("您还没有加入该组, 先加入吧!");
                    Intent intent = new Intent(GroupQueryListActivity.this , GroupQueryDetailActivity.class);
                    intent.putExtra("LiteGroup" , dGroup);
                    startActivity(intent);
                }else {
                    showToast("您已加入该组, 赶紧聊天吧!");
                    Intent intent = new Intent(GroupQueryListActivity.this , ChattingActivity.class);
                    intent.putExtra("TypeFlag", LiteSession.SessionOption.typeGroup);
                    intent.putExtra("LiteGroup", dGroup);
                    startActivity(intent);
                    clearSearch();
                    finish();
                }
            }
        }
    };
}
