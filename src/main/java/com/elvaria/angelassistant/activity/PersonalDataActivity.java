/*
 * Shows the signed-in user's profile from the shared Constants.userentity object and lets the user
 * change it: single fields through an editor screen, sex through a dialog, and the signature
 * through a drawing screen. When the activity is created, initView binds the views and asks the
 * server for the media base address. When that address arrives, a thread posts message 1 to
 * mHandler, and mHandler loads the signature image on the main thread. Editor results come back
 * through onActivityResult and are written into userentity and the views. Both the title-bar back
 * and the hardware back send the whole profile to the server through ModifyPersonInfo and then
 * finish.
 */
package com.elvaria.angelassistant.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvaria.angelassistant.app.AppContext;
import com.elvaria.angelassistant.bean.StateEntity;
import com.elvaria.angelassistant.bean.UserEntity;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.http.SyncHttpClient;
import com.elvaria.angelassistant.utils.Files;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.angelassistant.utils.UploadUtil;
import com.elvaria.angelassistant.utils.Utils;
import com.elvaria.anhuiapp.R;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category:个人资料
 */
public class PersonalDataActivity extends BaseActivity {
    @SuppressWarnings("unused")
    private static final String TAG = "PersonalDataActivity";
    /**
     * Serves as the request code for the field editor and as the result code this screen checks
     * for; PersonalDataUpdateActivity returns 1001 from its save button, which matches this value.
     */
    private static final int RequestCode = 1001;
    private Button teacherDataBtn = null;
    private TextView persondata_name = null;//姓名
    private TextView persondata_sex = null;//性别
    private TextView companyName = null;//所属医院
    private TextView persondata_department = null;//部门
    private TextView persondata_position = null;//职位
    private TextView persondata_identity = null;//身份证号
    private TextView persondata_mobile = null;//手机号呢称
    private TextView persondata_email = null;//用户邮箱
    private int userDatumItemId = -1;
    private TextView common_titlebar_title;
    /**
     * 签名名利字符串
     */
    private String imgStr;
    private MyTask mTask;
    private ImageView persondata_sign;
    /**
     * Handle to the private "setting" preferences file; it is opened in onCreate before any view
     * work.
     */
    private SharedPreferences settings = null;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Shows the head placeholder drawable for an empty URI, while loading and on failure, and
     * rounds corners with radius 10.
     */
    private DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.head_iamge) // resource or drawable
            .showImageOnLoading(R.drawable.head_iamge)
            .showImageOnFail(R.drawable.head_iamge) // resource or drawable
            .displayer(new RoundedBitmapDisplayer(10)).build();
    private AsyncHttpClient httpClient = new AsyncHttpClient();
    /**
     * Media base address; it stays empty until getImageUrl's response sets it, and imgPath puts it
     * in front of the signature file name.
     */
    String signUrl = "";
    /**
     * Static, so every instance of this screen shares one client; its failure hook returns null.
     */
    private static SyncHttpClient syncHttpClient = new SyncHttpClient() {
        @Override
        public String onRequestFailed(Throwable error, String content) {
            return null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);
        settings = getSharedPreferences("setting", MODE_PRIVATE);
        // initView must run first because initData writes into the views that initView finds.
        initView();
        initData();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        common_titlebar_title = (TextView) findViewById(R.id.common_titlebar_title);
        common_titlebar_title.setText("个人资料");
        teacherDataBtn = (Button) findViewById(R.id.common_titlebar_assistant);
        teacherDataBtn.setVisibility(View.GONE);
        teacherDataBtn.setText("师资库");
        persondata_name = (TextView) findViewById(R.id.persondata_name);
        persondata_sex = (TextView) findViewById(R.id.persondata_sex);
        companyName = (TextView) findViewById(R.id.persondata_company);
        persondata_department = (TextView) findViewById(R.id.persondata_department);
        persondata_position = (TextView) findViewById(R.id.persondata_position);
        persondata_mobile = (TextView) findViewById(R.id.persondata_mobile);
        persondata_email = (TextView) findViewById(R.id.persondata_email);
        persondata_identity = (TextView) findViewById(R.id.persondata_identity);
        persondata_sign = (ImageView) findViewById(R.id.persondata_sign);
        teacherDataBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonalDataActivity.this, TeacherDetailActivity.class);
                startActivity(intent);
            }
        });
        // Starts the asynchronous base-address request; the signature image appears only after
        // this request returns.
        getImageUrl();
    }

    private void initData() {
        // Falls back to the numeric id as text when name is null; for example, id 42 shows "42".
        persondata_name.setText(Constants.userentity.name != null ? Constants.userentity.name : Constants.userentity.id + "");
        // "BOY" shows 男 and any other non-empty value shows 女; a null or empty sex leaves the
        // layout's default text.
        if (Constants.userentity.sex != null && !Constants.userentity.sex.equals("")) {
            if (Constants.userentity.sex.equals("BOY")) {
                persondata_sex.setText("男");
            } else {
                persondata_sex.setText("女");
            }
        }
        companyName.setText(Constants.userentity.doctor);
        // Requires userentity.dept to be non-null.
        persondata_department.setText(Constants.userentity.dept.getName());
        persondata_identity.setText(Constants.userentity.idNumber);
        persondata_mobile.setText(Constants.userentity.mobile);
        persondata_email.setText(Constants.userentity.email);
        persondata_position.setText(Constants.userentity.duties);
    }

    /********
     * 获取用户签名
     */
    private void imgPath(final ImageView imageView) {
        // Loads only when sign names a file; for example, a base of "…/media/" and a sign of
        // "s1.png" give "…/media/s1.png". The bitmap reaches the view in onLoadingComplete, and
        // the other callbacks do nothing.
        if (Constants.userentity.sign != null && !Constants.userentity.sign.equals("")) {
            String imageUrl = signUrl + Constants.userentity.sign;
            AppContext.getImageLoader().loadImage(imageUrl, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view,
                                            FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view,
                                              Bitmap loadedImage) {
                    // 通过匿名内部类，会传入参数的引用
                    imageView.setImageBitmap(loadedImage);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        }
    }

    /**
     * Turns a picked image's content Uri into a file path by querying the MediaStore DATA column
     * and reading the first row. It expects the intent to carry a Uri and the query to return at
     * least one row. The cursor is closed before the path is returned.
     */
    public String dealSelectFromfilm(Intent data) {
        Uri selectedImage = data.getData();
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(selectedImage,
                filePathColumn, null, null, null);
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        String picturePath = cursor.getString(columnIndex);
        cursor.close();
        return picturePath;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatch depends on resultCode alone; requestCode is not checked.
        onSetUserDatum(resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void onSetUserDatum(int resultCode, Intent data) {
        // PersonalDataUpdateActivity has already written the edited value into userentity, so
        // initData only redraws every field from it.
        if (resultCode == RequestCode) {
            if (data != null) {
                data.getIntExtra("userDatumItemId", 0);
                data.getStringExtra("userDatumItemKey");
                initData();
            } else {
                // Under code 1001, a null intent only shows a toast and changes nothing.
                Toast.makeText(this, "您什么也没修改...", Toast.LENGTH_LONG).show();
            }
        } else if (resultCode == 1003) {

            // Expects a non-null intent with a "sign" extra; the returned name becomes
            // userentity.sign.
            String strSignUrl = data.getStringExtra("sign");
            Constants.userentity.setSign(strSignUrl);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 2 decodes at half width and half height; for example, an 800x400
            // file becomes a 400x200 bitmap.
            options.inSampleSize = 2;
            Bitmap bm = BitmapFactory.decodeFile(signImagePath, options);
            persondata_sign.setImageBitmap(bm);
        }

    }

    /**
     * doInBackground takes params[0] as the file path and params[1] as the upload URL, uploads the
     * file and returns the reply's "data" string. A JSONException is printed and leaves the result
     * null. The other callbacks are empty.
     */
    private class MyTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPostExecute(String result) {

        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected String doInBackground(String... params) {

            String filePath = params[0];
            String uploadUrl = params[1];
            File vFile = new File(filePath);
            JSONObject jObject = UploadUtil.uploadFile(vFile, uploadUrl);
            String imgStr = null;
            try {
                imgStr = jObject.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return imgStr;
        }
    }

    /**
     * Routes a click by view id. Any of the three sex views opens the sex dialog, and any of the
     * three signature views starts AutographActivity with request 1003. Any other view that has a
     * tag opens the field editor.
     */
    public void on_UpdatePersonalData(View view) {
        View v = view;
        int viewId = v.getId();

        if (isEqualId(viewId, R.id.persondata_sex)
                || isEqualId(viewId, R.id.persondata_text_sex)
                || isEqualId(viewId, R.id.persondata_layout_sex)) {
            onUpdateUserSex();
        } else if (isEqualId(viewId, R.id.persondata_sign)
                || isEqualId(viewId, R.id.persondata_text_sign)
                || isEqualId(viewId, R.id.persondata_layout_sign)) {
            Intent intent = new Intent(this, AutographActivity.class);
            startActivityForResult(intent, 1003);
        } else if (v.getTag() != null) {   // 其它可修改的行, tag为PersonalDataUpdateActivity的资料项
            Intent intent = new Intent(this, PersonalDataUpdateActivity.class);
            // The tag must parse as an int, and it picks the editor's item; for example, tag "9"
            // opens the email editor.
            intent.putExtra("userDatumItemId", Integer.parseInt(v.getTag().toString()));
            startActivityForResult(intent, RequestCode);
        }

    }

    private boolean isEqualId(int front, int after) {
        return front == after;
    }

    private void onUpdateUserSex() {

        // The custom layout is set on the dialog's window after show(), so it replaces the
        // AlertDialog's own content.
        LayoutInflater inflater = LayoutInflater.from(this);
        final RelativeLayout layout = (RelativeLayout) inflater.inflate(
                R.layout.layout_dialog_select_sex, null);
        final Dialog dialog = new AlertDialog.Builder(PersonalDataActivity.this)
                .create();
        dialog.show();
        Window win = dialog.getWindow();
        win.setContentView(layout);
        final RadioButton selectMan = (RadioButton) layout.findViewById(R.id.select_man);
        final RadioButton selectWoman = (RadioButton) layout.findViewById(R.id.select_woman);
        RelativeLayout manLayout = (RelativeLayout) layout
                .findViewById(R.id.select_sex_man_dialog_cancle);
        RelativeLayout womanLayout = (RelativeLayout) layout
                .findViewById(R.id.select_sex_woman_dialog_cancle);
        // Preselects the radio button that matches the current sex. A null value, or one other
        // than "BOY" and "GIRL", leaves the layout's initial states.
        if (Constants.userentity.sex != null) {
            if (Constants.userentity.sex.equals("BOY")) {
                selectMan.setChecked(true);
                selectWoman.setChecked(false);
            } else if (Constants.userentity.sex.equals("GIRL")) {
                selectMan.setChecked(false);
                selectWoman.setChecked(true);
            }
        }

        // The row clicks and the check listeners each write both the label and userentity.sex,
        // then dismiss the dialog. The check listeners are attached only after the preselection
        // above, so opening the dialog does not trigger them.
        manLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                persondata_sex.setText("男");
                Constants.userentity.sex = "BOY";
                selectMan.setChecked(true);
                selectWoman.setChecked(false);
                dialog.dismiss();
            }
        });
        // Inside a check listener, setChecked on the other button can fire that button's listener.
        // That listener writes the same sex again and dismisses again, so the final state agrees.
        selectMan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    persondata_sex.setText("男");
                    Constants.userentity.sex = "BOY";
                    selectMan.setChecked(true);
                    selectWoman.setChecked(false);
                    dialog.dismiss();
                } else {
                    persondata_sex.setText("女");
                    Constants.userentity.sex = "GIRL";
                    selectMan.setChecked(false);
                    selectWoman.setChecked(true);
                    dialog.dismiss();
                }
            }
        });

        womanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                persondata_sex.setText("女");
                Constants.userentity.sex = "GIRL";
                selectMan.setChecked(false);
                selectWoman.setChecked(true);
                dialog.dismiss();
            }
        });
        selectWoman.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    persondata_sex.setText("女");
                    Constants.userentity.sex = "GIRL";
                    selectMan.setChecked(false);
                    selectWoman.setChecked(true);
                    dialog.dismiss();
                } else {
                    persondata_sex.setText("男");
                    Constants.userentity.sex = "BOY";
                    selectMan.setChecked(true);
                    selectWoman.setChecked(false);
                    dialog.dismiss();
                }
            }
        });
    }

    /********
     * 获取多媒体地址
     */
    private void getImageUrl() {
        // The reply's "status" and "data" fields hold JSON text, so each is parsed a second time.
        // A parse error is logged and leaves signUrl unchanged.
        String url = "http://203.0.113.10:9090/api/envs";
        RequestParams params = new RequestParams();
        httpClient.get(this, url, null, new MsgpackHttpResponseHandler(this, url,
                false) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    parseData(response);
                } catch (JSONException e) {
                    LogUtil.e(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }

            private void parseData(JSONObject response) throws JSONException {
                String statusString = response.getString("status");
                JSONObject statusObject = new JSONObject(statusString);
                String statusCode = statusObject.getString("code");
                // The base address is taken from data.networkHttp only when the status code is
                // "0".
                if (statusCode.equals("0")) {
                    String dataString = response.getString("data");
                    JSONObject urlObject = new JSONObject(dataString);
                    signUrl = urlObject.getString("networkHttp");
                    if (signUrl != null) {
                        // The thread only posts message 1; the image load itself is started on the
                        // main thread by mHandler.
                        MyThread myThread = new MyThread();
                        myThread.start();
                    }

                }
            }
        });
    }

    /**
     * 修改个人资料信息
     */
    @SuppressWarnings("unused")
    private void ModifyPersonInfo() {
        // Builds the full profile for the self-modify endpoint. It takes the sex, department,
        // position, id number, mobile and email from the views and everything else from
        // userentity.
        String strName = Constants.userentity.name;

        String strSex = persondata_sex.getText().toString();
        String strCompanyName = companyName.getText().toString();
        // Maps the label back to its server value: 男 becomes BOY and 女 becomes GIRL. Any other
        // label, such as the layout default when sex was never set, keeps userentity.sex.
        if (strSex.equals("男")) {
            strSex = "BOY";
        } else if (strSex.equals("女")) {
            strSex = "GIRL";
        } else {
            strSex = Constants.userentity.sex;
        }
        String strDepartment = persondata_department.getText().toString();
        String strPosition = persondata_position.getText().toString();
        String strIdentity = persondata_identity.getText().toString();
        String strMobile = persondata_mobile.getText().toString();
        String strEmail = persondata_email.getText().toString();

        RequestParams params = new RequestParams();
        params.put("name", strName);
        params.put("sex", strSex);
        params.put("mobile", strMobile);
        params.put("email", strEmail);
        params.put("nation", Constants.userentity.nation);
        params.put("birth", Constants.userentity.birth);
        params.put("origin", Constants.userentity.origin);
        params.put("political", Constants.userentity.political);
        params.put("highestEdu", Constants.userentity.highestEdu);
        params.put("specialty", Constants.userentity.specialty);
        params.put("jobTime", Constants.userentity.jobTime);
        params.put("grade", Constants.userentity.grade);
        params.put("length", Constants.userentity.length);
        params.put("duties", Constants.userentity.duties);
        params.put("doctor", Constants.userentity.doctor);
        params.put("doctorLevel", Constants.userentity.doctorLevel);
        params.put("idNumber", Constants.userentity.idNumber);
        params.put("emgContact", Constants.userentity.emgContact);
        params.put("emgContactMobile", Constants.userentity.emgContactMobile);
        params.put("qq", Constants.userentity.qq);
        params.put("telephone", Constants.userentity.telephone);
        params.put("address", Constants.userentity.address);
        params.put("postCode", Constants.userentity.postCode);
        params.put("headPhoto", Constants.userentity.headPhoto);
        // The "sign" key is sent only when sign is non-empty; null or "" leaves it out of the
        // request.
        if (Constants.userentity.sign != null) {
            if (Constants.userentity.sign.equals("")) {

            } else {
                params.put("sign", Constants.userentity.sign);
            }
        }

        String url = "http://203.0.113.10:9090/api/app/archives/modify/basic-by-self";
        httpClient.put(this, url, params, new MsgpackHttpResponseHandler(this,
                url, false) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    parseData(response);
                } catch (JSONException e) {
                    LogUtil.e(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }

            private void parseData(JSONObject response) throws JSONException {
                String statusString = response.getString("status");
                Gson gson = new Gson();
                StateEntity stateEntity = gson.fromJson(statusString,
                        StateEntity.class);
                // Status code "0" finishes the screen. The back handlers also call finish right
                // after this request is sent.
                if (stateEntity.getCode().equals("0")) {
                    PersonalDataActivity.this.finish();
                }
            }
        });
    }

    /**
     * Posts the userId through the static sync client. When "result" is neither empty nor "false",
     * it replaces Constants.userentity with the parsed object. It then fills the VoIP account,
     * token, sub-account and sub-token from JSON text held in createTime, and passes the user to
     * saveCurrentUser.
     */
    private void getUserInformation() {
        String url = "http://203.0.113.10:9090/elvaria/interface/searchSysEmployee.action";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", Constants.userentity.id);
        HttpEntity he = Utils.getHttpEntity(this, params);
        syncHttpClient.post(this, url, he, null, new MsgpackHttpResponseHandler(
                this, url, false) {
            @Override
            public void onSuccess(JSONObject response) {
                success(response);
            }

            @Override
            public void onFailure(Throwable e) {
                Log.i(TAG, "onFailure===" + e.getMessage());
            }

            private void success(JSONObject response) {
                parseData(response);
            }

            private void parseData(JSONObject response) {

                if (response != null) {
                    try {
                        String requestResult = response.getString("result");
                        if (!TextUtils.isEmpty(requestResult)) {
                            if (!requestResult.equals("false")) {
                                Gson gson = new Gson();

                                // Reassigns the shared static, so every later read of
                                // Constants.userentity sees the new object.
                                Constants.userentity = gson.fromJson(requestResult, UserEntity.class);
                                String result = Constants.userentity.createTime;
                                if (!TextUtils.isEmpty(result)) {
                                    JSONObject js = new JSONObject(result);

                                    Constants.userentity.setVoipAccount(js.getString("voipAccount"));
                                    Constants.userentity.setVoipToken(js.getString("voipPwd"));
                                    Constants.userentity.setSubAccount(js.getString("subAccountSid"));
                                    // A missing key here throws a JSONException; the catch only
                                    // prints it, and the user is not saved.
                                    Constants.userentity.setSubToken(js.getString("subToken"));
                                }


                                saveCurrentUser(Constants.userentity);

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Signature file under external storage, built from Files.ImagePath plus a fixed file name;
     * the 1003 branch decodes it.
     */
    public static String signImagePath = Environment.getExternalStorageDirectory()
            + Files.ImagePath + "qianming.png";


    /**
     * The handler is created while the activity is built, so it is bound to the main looper, and
     * imgPath touches the view from that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                imgPath(persondata_sign);
            }
        }
    };

    /**
     * 使用Handler在异步加载图片路径，并发送更新Message
     **/
    class MyThread extends Thread {
        @Override
        public void run() {
            super.run();
            Message msg = new Message();
            msg.what = 1;
            mHandler.sendMessage(msg);
        }

    }

    /**
     * Sends the profile before finishing.
     */
    @Override
    public void onTitlebarBackKey(View view) {
        ModifyPersonInfo();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The repeat-count check means a held back key sends the profile only once; returning true
        // consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            ModifyPersonInfo();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
