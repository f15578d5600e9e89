/*
 * Shows a tree of test resource packages, fetched from the server, as an expandable list of groups
 * and children. onCreateView shows the loading view and calls sendAllTestTPackageHttpRequest. The
 * request callback replaces the contents of lsElvariaTrees and calls onRefreshAdapter, which binds
 * the adapter and hides both overlays when there is data, or shows the tap-to-retry default view
 * when there is none. Tapping the default view repeats the request, and tapping a child opens
 * LTDloadActivity with that child's tree. setLoadingDefaultViewStatus is the one place that
 * toggles the loading and default overlay views.
 */
package com.elvaria.angelassistant.plugins.libtest.frags;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.elvaria.angelassistant.constant.URLs;
import com.elvaria.angelassistant.http.AsyncHttpHelper;
import com.elvaria.angelassistant.http.OnHttpResponseResultListener;
import com.elvaria.angelassistant.plugins.libtest.activity.LTDloadActivity;
import com.elvaria.angelassistant.plugins.libtest.activity.LTHomeActivity;
import com.elvaria.angelassistant.plugins.libtest.adapter.AllSubjectAdapter;
import com.elvaria.angelassistant.plugins.libtest.bean.LTSubectTree;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: AllSubjectFragments
 * @Description: 全部资源包顺序练习
 */
public class AllSubjectFragments extends Fragment {

    /** 隐藏加载视图 */
    private static final int CLOSE_LOADING_FLAG = 0;
    /** 隐藏默认视图 */
    private static final int CLOSE_DEFAULT_FLAG = 1;
    /** 显示加载视图 */
    private static final int LOADING_FLAG = 2;
    /** 显示默认（点击刷新）视图 */
    private static final int REFRESH_FLAG = 3;

    private LTHomeActivity activity = null;

    private ExpandableListView expandableListView = null;

    private View loadingView = null;

    private View defaultView = null;

    /**
     * Created by onRefreshAdapter the first time data is ready for the current list view.
     */
    private AllSubjectAdapter allSubjectAdapter = null;

    /**
     * Filled in place on each successful response (cleared, then refilled) and never reassigned.
     */
    private List<LTSubectTree> lsElvariaTrees = new ArrayList<LTSubectTree>();
    
    public static AllSubjectFragments newInstance() {
        return new AllSubjectFragments();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be LTHomeActivity, or this cast throws.
        activity = (LTHomeActivity) getActivity();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_all_questions, null);
        expandableListView = (ExpandableListView) contentView.findViewById(R.id.expandable_listview);
        // A newly inflated list view has no adapter yet. Clearing the old one makes
        // onRefreshAdapter create and attach a new adapter, instead of updating one bound to the
        // previous list view.
        allSubjectAdapter = null;
        loadingView = contentView.findViewById(R.id.loadingView);
        defaultView = contentView.findViewById(R.id.defaultView);
        defaultView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Retry: hide the tap-to-refresh view and show the loading view before sending the
                // request again.
                setLoadingDefaultViewStatus(
                        new int[] { CLOSE_DEFAULT_FLAG, LOADING_FLAG });
                sendAllTestTPackageHttpRequest();
            }
        });
        // A zero cache colour hint and no group indicator remove the list's default scrolling
        // background and expand arrow.
        expandableListView.setCacheColorHint(0);
        expandableListView.setGroupIndicator(null);
        
        // Flags are applied in array order, so the default view is hidden and the loading view is
        // shown before the first request.
        setLoadingDefaultViewStatus(new int[]{ CLOSE_DEFAULT_FLAG, LOADING_FLAG});
        sendAllTestTPackageHttpRequest();
        
        //点击子目录进入资源包下载
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                    int groupPosition, int childPosition, long id) {
                final String error = "该章节暂没有更多的资源包提供下载!";
                // groupPosition indexes lsElvariaTrees directly, which works because the adapter
                // shows this same list in the same order.
                LTSubectTree tree = lsElvariaTrees.get(groupPosition);
                // A missing group, an empty child list and a missing child all end in the same
                // toast instead of opening the download screen.
                if (tree == null) {
                    ToastUtil.showMessage(error);
                } else {
                    List<LTSubectTree> lsChildTrees = tree.getSubElvariaTreeList();
                    if (lsChildTrees != null && lsChildTrees.size() > 0) {
                        LTSubectTree childTree = lsChildTrees.get(childPosition);
                        if (childTree == null) {
                            ToastUtil.showMessage(error);
                        } else {
                            childTree.getTreeFieldname();
                            Intent intent = new Intent(getActivity(), LTDloadActivity.class);
                            // Only a child that exists is sent. The extra key "ElvariaTree" must
                            // match what LTDloadActivity reads back.
                            intent.putExtra("ElvariaTree", childTree);
                            getActivity().startActivity(intent);
                        }
                    } else {
                        ToastUtil.showMessage(error);
                    }
                }
                // Returning false reports the click as not handled by this listener.
                return false;
            }
        });
        return contentView;
    }
    
    /**
     * 刷新视图
     */
    public void onRefreshAdapter() {
        // Both checks matter: before onCreateView there is no list to bind, and with no data the
        // retry view is shown instead.
        if (expandableListView != null && lsElvariaTrees.size() > 0) {
            // The first call after onCreateView creates and attaches the adapter; later calls only
            // pass it the list again.
            if (allSubjectAdapter == null) {
                allSubjectAdapter = new AllSubjectAdapter(getActivity());
                allSubjectAdapter.setDataSet(lsElvariaTrees);
                expandableListView.setAdapter(allSubjectAdapter);
            } else {
                allSubjectAdapter.setDataSet(lsElvariaTrees);
            }
            setLoadingDefaultViewStatus(new int[] { CLOSE_LOADING_FLAG, CLOSE_DEFAULT_FLAG });
        } else {
            // No data: the loading view goes away and the default view appears so the user can tap
            // to retry.
            setLoadingDefaultViewStatus(new int[] { CLOSE_LOADING_FLAG, REFRESH_FLAG });
        }
    }
    /**
     * 发送请求
     */
    private void sendAllTestTPackageHttpRequest() {
        String requestUrl = URLs.TEST_TMPackageListType;
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("hospitalId", 33);
        Log.i("bug", "requestUrl: " + requestUrl + "33");
        AsyncHttpHelper.sendAsyncHttpRequest(requestUrl, getActivity(), paramMap, new OnHttpResponseResultListener() {
            
            @Override
            public void onRequestSuccess(JSONObject response) {
                try {
                    if (response == null) {
                        ToastUtil.showMessage(R.string.str_text_http_nodata);
                        return;
                    } 
                    // getString throws JSONException when the response has no "result" key, and
                    // the catch below turns that into an error toast.
                    String strTrees = response.getString("result");
                    if (TextUtils.isEmpty(strTrees)) {
                        ToastUtil.showMessage(R.string.str_text_http_nodata);
                        return;
                    }
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds LTSubectTree objects rather than generic maps.
                    Type listType = new TypeToken<ArrayList<LTSubectTree>>() { } .getType();
                    Gson gson = new Gson();
                    List<LTSubectTree> newList = gson.fromJson(strTrees, listType);
                    if (newList == null) {
                        ToastUtil.showMessage(R.string.str_text_http_nodata);
                        return;
                    }
                    // Clearing and refilling keeps the same list object that the child-click
                    // handler indexes.
                    lsElvariaTrees.clear();
                    lsElvariaTrees.addAll(newList);
                    onRefreshAdapter();
                }  catch (JSONException e) {
                    LogUtil.e(e.getMessage());
                    ToastUtil.showMessage(R.string.str_text_http_exception);
                } catch (JsonParseException e) {
                    LogUtil.e(e.getMessage());
                    ToastUtil.showMessage(R.string.str_text_http_exception);
                } finally {
                    // This runs on every path, including the early returns and both parse errors,
                    // so the loading view is always replaced. For example, an empty "result" on
                    // the first load leaves the list empty and shows the retry view, while on a
                    // later refresh the earlier groups stay on screen.
                    onRefreshAdapter();
                }
            }
            
            @Override
            public void onRequestFailure(Throwable error) {
                // Any earlier data is kept; onRefreshAdapter then shows it or, if there is none,
                // the retry view.
                ToastUtil.showMessage(R.string.str_text_http_nodata);
                onRefreshAdapter();
            }
        });
    }
    
    /**
     * 设置加载指示
     * @param states  
     */
    private void setLoadingDefaultViewStatus(int[] states) {
        // Each flag changes one view and flags run in order, so when two flags touch the same view
        // the later one wins. Values other than the four flags are ignored. The views are null
        // until onCreateView runs, so each branch checks first.
        for (int i = 0; i < states.length; i++) {
            switch (states[i]) {
            case CLOSE_LOADING_FLAG:
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                break;
            case CLOSE_DEFAULT_FLAG:
                if (defaultView != null) {
                    defaultView.setVisibility(View.GONE);
                }
                break;
            case LOADING_FLAG:
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                }
                break;
            case REFRESH_FLAG:
                if (defaultView != null) {
                    defaultView.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }
}
