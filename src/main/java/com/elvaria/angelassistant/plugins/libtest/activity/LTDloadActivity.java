/*
 * Shows the online question-bank packages for one subject tree in a grid and lets the user open or
 * download them. onInitializedUI reads the LTSubectTree extra and passes its field name to
 * sendTestTPackageHttpRequest. That method merges the response with rows already stored through
 * LTSubjectPackageDao, then onRefreshAdapter binds lsTPackages to the grid. Tapping a package
 * either starts LTStartPractiseActivity for a local copy or downloads, extracts and records it and
 * then refreshes the adapter. setLoadingDefaultViewStatus switches the loading and empty views
 * throughout, and subjectTree and major are state that both the request path and the click path
 * read.
 */
package com.elvaria.angelassistant.plugins.libtest.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.constant.URLs;
import com.elvaria.angelassistant.http.AsyncHttpHelper;
import com.elvaria.angelassistant.http.OnHttpResponseResultListener;
import com.elvaria.angelassistant.listener.OnHttpDloadCompleteListener;
import com.elvaria.angelassistant.listener.UiHandlable;
import com.elvaria.angelassistant.plugins.libtest.adapter.LTDloadAdapter;
import com.elvaria.angelassistant.plugins.libtest.bean.LTSubectTree;
import com.elvaria.angelassistant.plugins.libtest.bean.LTSubjectPackage;
import com.elvaria.angelassistant.plugins.libtest.db.dao.LTSubjectPackageDao;
import com.elvaria.angelassistant.plugins.libtest.utils.FileDownload;
import com.elvaria.angelassistant.plugins.libtest.utils.UnzipFile;
import com.elvaria.angelassistant.utils.Files;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.angelassistant.utils.Toolkit;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import nochump.util.extend.ZipFileWithPassword;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线题库下载
 * 
 */
public class LTDloadActivity extends BaseActivity implements UiHandlable, AdapterView.OnItemClickListener {

    private GridView gvDloadSubject = null;
    private View loadingView = null;
    private View defaultView = null;
    private TextView uiTitle = null;
    
    /**
     * Backing list for the grid; a successful list request clears and refills it rather than
     * reassigning it.
     */
    private List<LTSubjectPackage> lsTPackages = new ArrayList<LTSubjectPackage>();
    private LTDloadAdapter subjectDAdapter = null;
    
    /**
     * Set from the ElvariaTree intent extra; the click handler reads its field name, id and road,
     * so it is dereferenced whenever a package is tapped.
     */
    private LTSubectTree subjectTree = null;
    /**
     * Subject field name sent as the major parameter; it stays empty when no tree was passed, and
     * the retry click on defaultView then sends that empty value.
     */
    private String major = "";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_subject_dload);
        
        onInitializedUI();
    }
    
    /** onInitializedUI <br>
     * @see com.elvaria.angelassistant.listener.UiHandlable#onInitializedUI()
     */
    @Override
    public void onInitializedUI() {
        uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
        gvDloadSubject = (GridView) findViewById(R.id.gvDloadSubject);
        loadingView = findViewById(R.id.loadingView);
        defaultView = findViewById(R.id.defaultView);
        
        // Tapping the empty or failed view shows the loader again and repeats the list request
        // with the current major.
        defaultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setLoadingDefaultViewStatus(new int[]{1, 2});   // 加载中
                
                sendTestTPackageHttpRequest(TextUtils.isEmpty(major) ? "" : major);
            }
        });
        
        uiTitle.setText("题库包下载");
        setLoadingDefaultViewStatus(new int[]{1, 2});   // 加载中
        
        gvDloadSubject.setOnItemClickListener(this);
        
        // 获取bundle 中所有的专业名称
        Intent intent = getIntent();
        if (intent !=null) {
            // Without the tree no request is sent and the empty view is shown at once.
            subjectTree = (LTSubectTree) intent.getSerializableExtra("ElvariaTree");
            if (subjectTree == null) {
                ToastUtil.showMessage(R.string.str_text_http_nodata);
                setLoadingDefaultViewStatus(new int[]{0, 3});   // 暂无数据
            } else {
                major = subjectTree.getTreeFieldname();
                sendTestTPackageHttpRequest(TextUtils.isEmpty(major) ? "" : major);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes lsTPackages directly, so the grid order has to match the list
        // order.
        final LTSubjectPackage tPackage = lsTPackages.get(position);
        if (tPackage != null && tPackage.getId() != null) {
            final LTSubjectPackageDao packageDao = new LTSubjectPackageDao(this);  // 本地数据库操作
            // Packages replaced by their stored rows keep the stored download flag, so a
            // downloaded package opens straight into practice with SubjectLibTag 0 and the tree's
            // road.
            if (tPackage.isDloadLocal()) {          // 本地存在
                tPackage.setTreeFieldName(subjectTree.getTreeFieldname());
                tPackage.setTreeId(subjectTree.getTreeId());
                
                Intent intent = new Intent(this, LTStartPractiseActivity.class);
                intent.putExtra("SubjectLibTag", 0);
                intent.putExtra("TPackage", tPackage);
                intent.putExtra("treeRoad", subjectTree.getTreeRoad());
                startActivity(intent);
            } else {
                // 下载处理, 需要进行解压, 同时 保存到本地数据库中
                Long bagId = tPackage.getId();
                String filePath = tPackage.getFilePath();
                String url = null;
                // A non-empty server file path is appended to a fixed host. Otherwise the download
                // endpoint is called with the package id in an encoded dbParams JSON; for example,
                // bagId 12 gives ?dbParams= followed by the encoded form of
                // {userId:0,hospitalId:33,bagId:12}.
                if (!TextUtils.isEmpty(filePath)) {
                    url = "http://203.0.113.10:9090/" + filePath;
                } else {
                    String params = "?dbParams=" + Uri.encode("{userId:0,hospitalId:33,bagId:"+ bagId+"}");
                    url = URLs.TEST_TMPackageDownload + params;
                }
                
                FileDownload fileDownload = new FileDownload(this);
                fileDownload.download(url, new OnHttpDloadCompleteListener<FileDownload.DloadResult>() {

                    @Override
                    public void onDloadSuccess(FileDownload.DloadResult result) {
                        if (result == null) ToastUtil.showMessage(R.string.str_text_http_nodata);
                        else {
                            File dloadFile = result.getDloadFile();
                            if (dloadFile == null || !dloadFile.exists())
                                ToastUtil.showMessage(R.string.str_text_http_nodata);
                            else {
                                ToastUtil.showMessage("题库资源包下载成功!");
                                
                                // The extraction target is the library folder under the sdcard
                                // path, and it is created first so the extraction calls have
                                // somewhere to write.
                                String zipPath = Files.SdcardPath + Files.StorageLibPath;
                                String srcPath = dloadFile.getAbsolutePath();
                                Files.mkdir(LTDloadActivity.this, zipPath);
                                
                                Toolkit.getStringByList(UnzipFile.upZipFile(srcPath), " , ");
                                
                                // 解密压缩文件
                                int ret = ZipFileWithPassword.DecryptZipFile(srcPath, zipPath, "testKey"); 
                                // The return code is only logged; success is judged later by
                                // whether the expected package.db exists.
                                LogUtil.d("解压: " + ret);
                                
                                // 生成一个无密码的文件压缩包
                                ZipFileWithPassword.zipFileWithPassword(srcPath, zipPath, null);
                                
                                String fileName = dloadFile.getName();
                                // Expected database path: a download named abc.zip yields zipPath
                                // + abc/package.db. replace removes every .zip occurrence in the
                                // name, not just the suffix.
                                String dbFilePath = zipPath+ (TextUtils.isEmpty(fileName) ? "" : fileName.replace(".zip", "") + "/package.db");
                                File dbLibFile = new File(dbFilePath);
                                // When the db is missing, the package is not marked as downloaded,
                                // so a later tap downloads it again.
                                if (!dbLibFile.exists()) {
                                    ToastUtil.showMessage("题库资源包解压失败, 没有获取到题库文件!");
                                    tPackage.setDbLocalPath(null);
                                } else {
                                    // Saving with userId 0 is what lets LTErrorActivity find this
                                    // package, since that screen queries stored packages by userId
                                    // 0.
                                    tPackage.setDloadLocal(true);
                                    tPackage.setUserId(0l);
                                    tPackage.setDbLocalPath(dbLibFile.getAbsolutePath());
                                    tPackage.setStorageTime(System.currentTimeMillis());
                                    tPackage.setTreeFieldName(subjectTree.getTreeFieldname());
                                    tPackage.setTreeId(subjectTree.getTreeId());
                                    packageDao.update(tPackage);
                                }
                                // The adapter exists only once a list has been shown; its
                                // no-argument setDataSet is then called so the grid can pick up
                                // the changed package object.
                                if (subjectDAdapter != null) {
                                    subjectDAdapter.setDataSet();
                                }
                            }
                        }
                    }

                    @Override
                    public void onDloadFailure(String errorMsg, boolean canFinish) {
                        // canFinish separates a failed transfer, shown with the server message or
                        // a retry prompt, from a failure while handling the data.
                        if (canFinish) {
                            ToastUtil.showMessage("下载数据失败, " +(TextUtils.isEmpty(errorMsg) ? "请重试!" : errorMsg));
                            
                        } else {
                            ToastUtil.showMessage("处理数据发生异常, 请重试!");
                        }
                    }
                });
            }
        } else {
            ToastUtil.showMessage("当前选择资源为空, 请重试!");
        }
    }

    /** onRefreshAdapter <br>
     * @see com.elvaria.angelassistant.listener.UiHandlable#onRefreshAdapter()
     */
    @Override
    public void onRefreshAdapter() {
        // An empty list shows the empty view instead of the grid; a later non-empty load reuses
        // the first adapter instead of creating a new one.
        if (gvDloadSubject != null && lsTPackages.size()>0) {
            if (subjectDAdapter == null) {
                subjectDAdapter = new LTDloadAdapter(this);
                subjectDAdapter.setDataSet(lsTPackages);
                gvDloadSubject.setAdapter(subjectDAdapter);
            } else {
                gvDloadSubject.setAdapter(subjectDAdapter);
            }
            
            setLoadingDefaultViewStatus(new int[]{0, 1});   // 加载完毕
        } else {
            setLoadingDefaultViewStatus(new int[]{0, 3});   // 暂无数据
        }
    }

    /** onHandleResult <br>
     * @see com.elvaria.angelassistant.listener.UiHandlable#onHandleResult()
     */
    @Override
    public void onHandleResult() {}
    
    /**
     * 获取在线题库包列表
     * @param major 
     */
    public void sendTestTPackageHttpRequest(String major) {
        String url = URLs.TEST_TMPackageList;
        
        // 请求参数
        Map<String, Object> params = new HashMap<String, Object>();
        // The fixed hospitalId and the major name are the only parameters the list request sends.
        params.put("hospitalId", 33);
        params.put("major", major);
        
        AsyncHttpHelper.sendAsyncHttpRequest(url, this, params, new OnHttpResponseResultListener() {
            @Override
            public void onRequestSuccess(JSONObject jsonObject) {
                try {
                    // getString throws JSONException when result is absent; that leads to the
                    // error toast and still reaches onRefreshAdapter.
                    String jsonResult = jsonObject.getString("result");
                    
                    Type typeToken = new TypeToken<ArrayList<LTSubjectPackage>>() {}.getType();
                    Gson gson = new Gson();
                    // An empty result string is passed through as empty, which Gson parses to
                    // null, so it falls into the no-data toast.
                    List<LTSubjectPackage> tpEntities = gson.fromJson(TextUtils.isEmpty(jsonResult) ? "" : jsonResult, typeToken);
                    
                    if (tpEntities != null && tpEntities.size() > 0) {
                        LTSubjectPackageDao packageDao = new LTSubjectPackageDao(LTDloadActivity.this);  // 本地数据库操作
                         // Each server entry with an id is looked up locally, and a stored row
                         // replaces it at the same position through remove then add. Because add
                         // inserts before the cursor, the next call to next() moves on to the
                         // following server entry, not the inserted one.
                         ListIterator<LTSubjectPackage> listIterator = tpEntities.listIterator();
                         while(listIterator != null && listIterator.hasNext()) {
                             LTSubjectPackage tPackage = listIterator.next();
                             
                             if (tPackage != null && tPackage.getId() != null) {
                                 Long tPackageId = tPackage.getId();
                                 // 查询本地数据是否存在
                                 HashMap<String, Object> fieldValues = new HashMap<String, Object>();
                                 fieldValues.put("id", tPackageId);
                                 
                                 List<LTSubjectPackage> lsDBPackages = packageDao.query(fieldValues);
                                 
                                 if (lsDBPackages != null && lsDBPackages.size()>0 ) {  // 本地数据存在, 使用本地数据替换
                                     LTSubjectPackage tempPackage = lsDBPackages.get(0);
                                     if (tempPackage != null) {
                                         listIterator.remove();
                                         listIterator.add(tempPackage);
                                     }
                                 } else {
                                     // Entries with no stored row are flagged for download, so a
                                     // tap fetches them.
                                     tPackage.setDloadLocal(false); // 需要下载
                                 }
                             }
                         }
                         
                         // The shared list is replaced only after a non-empty parse; after an
                         // empty or failed parse the previous contents stay, and onRefreshAdapter
                         // below shows them.
                         lsTPackages.clear();
                         lsTPackages.addAll(tpEntities);
                    } else {
                        ToastUtil.showMessage("没有获取到相关的数据, 请重试!");
                    }
                } catch (JSONException e) {
                    LogUtil.e(e.getMessage());
                    ToastUtil.showMessage("处理数据发生异常, 请重试!");
                } catch (JsonParseException e) {
                    LogUtil.e(e.getMessage());
                    ToastUtil.showMessage("处理数据发生异常, 请重试!");
                }
                
                // This runs after both success and parse errors, so the loading view is replaced
                // in either case.
                onRefreshAdapter();
            }

            @Override
            public void onRequestFailure(Throwable throwable) {
                // A network failure only switches to the empty view; tapping that view retries.
                setLoadingDefaultViewStatus(new int[]{0, 3});   // 失败
            }
        });
    }
    
    /**
     * 设置加载中 加载完毕的状态和数据为空的状态
     * @param visables 
     */
    private void setLoadingDefaultViewStatus(int[] visables) {
        // Each code in the array is applied in order: 0 hides loading, 1 hides the default view, 2
        // shows loading, 3 shows the default view, and other codes are ignored. So {1, 2} means
        // loading, {0, 1} loaded, and {0, 3} empty or failed.
        for (int i = 0; i < visables.length; i++) {
            int tag = visables[i];
            switch (tag) {
                case 0:
                    if (loadingView !=null) {
                        loadingView.setVisibility(View.GONE);
                    }
                    
                    break;
                case 1:
                    if (defaultView !=null) {
                        defaultView.setVisibility(View.GONE);
                    }
                    
                    break;
                case 2:      // 加载中
                    if (loadingView !=null) {
                        loadingView.setVisibility(View.VISIBLE);
                    }
                    
                    break;
    
                case 3:       // 暂无数据或者加载失败
                    if (defaultView !=null) {
                        defaultView.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
