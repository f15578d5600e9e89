/*
 * Captures a handwritten signature on a LinePathView, saves it as a PNG on external storage, and
 * uploads it in a background AsyncTask. The save button checks that the view was drawn on, writes
 * the image, then starts MyTask with the path and upload URL. The task posts the file, reads
 * relativePathFile from the reply, and back on the main thread returns it to the calling screen as
 * the "sign" extra with result code 1003 before finishing. The two other buttons both clear the
 * drawing.
 */
package com.elvaria.angelassistant.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.selfViews.LinePathView;
import com.elvaria.angelassistant.utils.Files;
import com.elvaria.angelassistant.utils.UploadUtil;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public class AutographActivity extends BaseActivity implements View.OnClickListener {
    
    LinePathView autographView;
    /**
     * Static and fixed when the class loads: the external storage root plus Files.ImagePath plus
     * the file name, the same location MyTask builds again on its own.
     */
    public static String signImagePath = Environment.getExternalStorageDirectory()+Files.ImagePath+"qianming.png";
    
    private TextView uTitle;
    private LinearLayout mptyLL,preserveLL,revokeLL;
    
    /**
     * A new task is made on every save tap, because an AsyncTask instance can run only once.
     */
    private MyTask mTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autograph);
        
        initView();
        
    }
    
    private void initView(){
        uTitle = (TextView) findViewById(R.id.common_titlebar_title);
        uTitle.setText("手写签名");
        autographView = (LinePathView) findViewById(R.id.autograph_view);
        
        revokeLL = (LinearLayout) findViewById(R.id.sign_revoke_linear);
        mptyLL = (LinearLayout) findViewById(R.id.sign_mpty_linear);
        preserveLL = (LinearLayout) findViewById(R.id.sign_preserve_linear);
        
        revokeLL.setOnClickListener(this);
        mptyLL.setOnClickListener(this);
        preserveLL.setOnClickListener(this);
    }

    @Override
    public void onTitlebarBackKey(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.sign_revoke_linear:
            autographView.clear();
            break;
        case R.id.sign_mpty_linear:
            autographView.clear();
            break;
        case R.id.sign_preserve_linear:
            // getTouched keeps a blank canvas from being saved and uploaded.
            if(autographView.getTouched()){
                try {
                    // If writing the image throws IOException, the upload task is never started
                    // and only the toast appears.
                    autographView.save(signImagePath,true, 10);
                    String url = "http://203.0.113.1:9090/api/file/upload/static";
                    mTask = new MyTask();
                    mTask.execute(signImagePath,url);
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtil.showMessage("签名保存失败");
                }
            } else{
                ToastUtil.showMessage("您没有签名");
            }
            break;

        default:
            break;
        }
    }
    private class MyTask extends AsyncTask<String, Integer, String> {
        
        @Override
        protected void onPreExecute() {
        }
        
        @Override
        protected String doInBackground(String... params) {
            // Null means failure to onPostExecute; it is replaced only when the reply carries a
            // non-empty path.
            String result = null;
            String oldPath = params[0];
            String uploadUrl = params[1];
            // Built from the same directory and file name as signImagePath; params[0] is read but
            // this file is what gets uploaded.
            File vFile = new File(Environment.getExternalStorageDirectory()+Files.ImagePath,"qianming.png");
            
            try {
                // If the file is missing, only its parent directories are created and the upload
                // is still attempted.
                if (!vFile.exists())
                {
                    File vDirPath = vFile.getParentFile();
                    vDirPath.mkdirs();
                }
                JSONObject jObject = new JSONObject();
                // A blocking network call, which is allowed here because doInBackground runs off
                // the main thread.
                jObject = UploadUtil.uploadFile(vFile,uploadUrl);
                String status = jObject.getString("status");
                JSONObject mObject = null;
                mObject = new JSONObject(status);
                // Success is a "0" code inside the nested status JSON; data is itself JSON text
                // holding relativePathFile.
                if (mObject.getString("code").equals("0")) {// 返回成功
                    String data = jObject.getString("data");
                    JSONObject object = new JSONObject(data);
                    String relativePathFile = object.getString("relativePathFile");
                    // An empty path counts as failure, the same as a missing one.
                    if(relativePathFile != null && !relativePathFile.equals("")){
                        result = relativePathFile;
                    }
                }
            } catch (Exception e) {
                // Any exception, from the network or from JSON parsing, is only logged, so result
                // stays null and the user sees the upload-failed toast.
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            
        }

        @Override
        protected void onPostExecute(String result) {
            // 界面操作回到主线程
            if (result != null) {
                Intent intent = new Intent();
                intent.putExtra("sign", result);
                // The calling screen is expected to read result code 1003 and the "sign" extra,
                // which holds the server's relative file path.
                setResult(1003,intent);
                finish();
            } else{
                ToastUtil.showMessage("签名上传失败");
            }
        }
        
    }
}
