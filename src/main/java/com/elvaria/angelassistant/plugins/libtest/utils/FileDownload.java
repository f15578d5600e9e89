/*
 * Downloads a question-bank file over HTTP GET into the SD card download folder on an AsyncTask,
 * shows a loading dialog while it runs, and reports the outcome to a listener on the UI thread.
 * download checks the URL and starts a DownloadTask, whose doInBackground calls downloadFile.
 * downloadFile resolves the local name through getFileName, copies the body and records failureMsg
 * and failureCanFinish on a failure. onPostExecute then hands the listener either a DloadResult or
 * that failure. listener, fileName, failureMsg and failureCanFinish are instance state shared by
 * every task started from one instance.
 */
package com.elvaria.angelassistant.plugins.libtest.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.elvaria.angelassistant.dlg.LoadingDialog;
import com.elvaria.angelassistant.listener.OnHttpDloadCompleteListener;
import com.elvaria.angelassistant.utils.Files;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.angelassistant.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *	文件下载：主要用于下载题库相关文件
 */
public class FileDownload {
	
	private Context context;	
	private String appDir = Files.SdcardPath + Files.DloadLibPath;
	/**
	 * Local target file, set by downloadFile before the status code is read and used by
	 * onPostExecute to build the success result.
	 */
	private File fileName = null;
	private OnHttpDloadCompleteListener<DloadResult> listener = null;
	/**
	 * Set on the worker thread by downloadFile when it fails, and reported once by onPostExecute on
	 * the UI thread.
	 */
	private String failureMsg = null;
	/**
	 * Second argument of onDloadFailure: true for a missing SD card, a server error reply or a
	 * non-200 status, false when an IOException ended the transfer.
	 */
	private boolean failureCanFinish = true;
	
	/**
	 * Pairs the saved file with the URL it came from; as a non-static inner class it is created
	 * through a FileDownload instance.
	 */
	public class DloadResult{
		private File dloadFile;
		private String dloadUrl;
		
		public File getDloadFile() {
			return dloadFile;
		}
		public void setDloadFile(File dloadFile) {
			this.dloadFile = dloadFile;
		}
		public String getDloadUrl() {
			return dloadUrl;
		}
		public void setDloadUrl(String dloadUrl) {
			this.dloadUrl = dloadUrl;
		}
		
		public DloadResult(){
		}
		public DloadResult(File dloadFile, String dloadUrl){
			this.dloadFile = dloadFile;
			this.dloadUrl = dloadUrl;
		}		
	}
	
	public FileDownload(Context context){
		this.context = context;
	}
	
	public void download(String url, OnHttpDloadCompleteListener<DloadResult> listener){
		// A null or empty URL fails at once on the calling thread with a null message and false,
		// without a dialog or a task.
		if(TextUtils.isEmpty(url)){
			if(listener != null)
				listener.onDloadFailure(null, false);
			return;
		}
		Log.i("dload", "url: " + url);
		// Replaces any listener stored by an earlier call on this instance.
		this.listener = listener;
		
		DownloadTask task = new DownloadTask(url);
		task.execute();
	}
	
	/**
	 * 异步任务
	 */
	private class DownloadTask extends AsyncTask<Void, Void, Boolean>{

		private String url;
		private LoadingDialog loadingDialog = null;
		
		public DownloadTask(String url){
			this.url = url;
		}
		
		@Override
		protected void onPreExecute() {	
			super.onPreExecute();
			
			loadingDialog = new LoadingDialog(context);
			loadingDialog.showDialog();
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			return downloadFile(url);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			
			if(result){
				if(listener != null){
					DloadResult dloadResult = new DloadResult(fileName, url);
					listener.onDloadSuccess(dloadResult);
				}
			}else{
				// The failure is reported here, once, with the message downloadFile recorded.
				if(listener != null)
					listener.onDloadFailure(failureMsg, failureCanFinish);
			}
			
			// Dismissed after the listener callback, so the callback runs while the dialog is
			// still showing.
			if(loadingDialog != null)
				loadingDialog.dismisDialog();
		}
	}
	
	/**
	 * Runs on the worker thread, so a failure is only recorded here (failureMsg, failureCanFinish)
	 * and reported by onPostExecute. Returns true only for HTTP 200 with the whole body copied.
	 */
	private boolean downloadFile(String url){
		InputStream inputStream = null;     //输入流
	    FileOutputStream outfileStream = null;   //输出流	    
	    
	    String responseMsg = "";    //返回信息
	    boolean isSucc = false;
	    
	    // No request goes out until getResponseCode below; the timeouts allow 15 s to connect and
	    // 10 s between reads.
	    try {
    	   //建立一个URL对象    
	       URL myURL = new URL(url); 
	       //建立一个远程连接句柄，此时尚未真正连接    
	       HttpURLConnection conn = (HttpURLConnection)myURL.openConnection();    
	       //设置连接超时时间为15秒
	       conn.setConnectTimeout(15000);
	       //设置请求类型为Get类型    
	       conn.setRequestMethod("GET");
	       //设置读取超时为10秒
	       conn.setReadTimeout(10000);
	       //设定输入流允许读取    
	       conn.setDoInput(true);
	       //判断是否有Sd卡
	       if(!Utils.isSdExist()){
	    	  failureMsg = "Sdcard已损坏, 该功能不能正常使用!";
	    	  failureCanFinish = true;
	    	  return false;
	       }
	       
	       File appFolder = new File(appDir);
	       if(!appFolder.exists()){
	    	   appFolder.mkdirs();
	       }
	       // getFileName opens its own connection to read headers, so the server is contacted
	       // twice per download.
	       String name = getFileName(url);
	       if(name != null){
	    	   // Keeps only the last path component, so a header name such as a/b/lib.zip is saved
	    	   // as lib.zip inside appDir.
	    	   name = new File(name).getName();
	       }
	       fileName = new File(appDir + File.separator + name);
	       // An existing file is left untouched here; its content is replaced only when the first
	       // data chunk is written.
	       if(!fileName.exists()){
	    	   fileName.createNewFile();
	       }	       
	       
	       // Only 200 counts as success; any other status, 206 included, goes to the else branch.
	       if (conn.getResponseCode() == 200){//getResponseCode()得到的状态码
	          inputStream = conn.getInputStream();    
	          byte[] buff = new byte[1024];
	          int length = -1;
	          // Flag so the error-reply check runs on the first chunk only; later chunks go
	          // straight to the file.
	          boolean isResultError = false;
	          while(true){
	        	  length = inputStream.read(buff);
	        	  if(length == -1)
	        		  break;
	        	  //首段数据若为服务器返回的错误信息，则资源包不存在
	        	  if(!isResultError){
	        		  isResultError = true;
	        		  // Decodes the whole 1024-byte buffer with the default charset; any first
	        		  // chunk whose text contains result ends the download as a failure.
	        		  String result = new String(buff);
	        		  if((!TextUtils.isEmpty(result)) && result.contains("result")){
	        			  int errorIndex = result.lastIndexOf("error");
	        			  if(errorIndex >= 0)
	        				  result = result.substring(errorIndex, result.length() - 1);
	        			  failureMsg = "服务器没有改题库资源包";
	        			  failureCanFinish = true;
	        			  if(inputStream != null)
	        				  inputStream.close();
			    	      if(outfileStream != null){
			    	    	  outfileStream.close();
			    	      }
			    	      return false;
	        	      }
	        	  }
	        	  // Opened once the first chunk is known to be file data: FileOutputStream truncates
	        	  // the file, so a non-200 or error reply leaves a package already there as it was.
	        	  if(outfileStream == null)
	        		  outfileStream = new FileOutputStream(fileName.getAbsolutePath());
	        	  outfileStream.write(buff, 0, length);
	          }
	          // An empty 200 body writes nothing and still returns true, leaving the file as it
	          // was or newly created and empty.
	          if(outfileStream != null)
	        	  outfileStream.flush();
	          isSucc = true;
	       }else{
	    	   // The reason phrase of the status line, for example Not Found for a 404.
	    	   responseMsg = conn.getResponseMessage();
	    	   failureMsg = responseMsg;
	    	   failureCanFinish = true;
	       }	    
	       
	    } catch (IOException e) {
	    	LogUtil.e(""+e.getMessage());
	    	responseMsg = e.getMessage();
	 	   	failureMsg = responseMsg;
	 	   	// MalformedURLException is an IOException, so a bad URL lands here too, as do
	 	   	// timeouts.
	 	   	failureCanFinish = false;	 	   	
	    } finally {         
	      // Runs on the early returns as well; a failed close is only logged and does not change
	      // isSucc.
	      try {
	    	 if(inputStream != null)
	    		  inputStream.close();
	    	 if(outfileStream != null){
	    		 outfileStream.close();
	    	 }	         
	      } catch (IOException e) {
	    	  LogUtil.e(e.getMessage());
	      }
	    }
	    return isSucc;
	}
	
	/**
	 * 获取网络文件的文件名
	 * @param myURL
	 * @return
	 */
	public static String getFileName(String myURL){
	     // Reads a filename from any header value. Example: attachment; filename="lib.zip" gives
	     // ="lib.zip" after "filename"; the text after = without its quotes is lib.zip, and an
	     // unquoted filename=lib.zip gives the same.
	     String  filename = "";
	     boolean isok = false;
	     try {
	          URL url = new URL(myURL);
	          URLConnection conn = url.openConnection();
	          if(conn==null){
	               return null;
	          }
	          Map<String, List<String>> hf = conn.getHeaderFields();
	          if(hf==null){
	               return null;
	          }
	          Set<String> key = hf.keySet();
	          if(key==null){
	               return null;
	          }
	          // Headers are scanned in map order and the outer loop stops after the first header
	          // with a match, but a later value of that same header still overwrites filename.
	          for (String skey : key) {
	              List<String> values = hf.get(skey);
	              for (String value : values) {
	                  try {
	                      // Re-reads the header's bytes as GBK so that Chinese file names sent as
	                      // raw bytes come out readable.
	                      String result = new String(value.getBytes("ISO-8859-1"), "GBK"); //转换得到的响应头
	                      int location = result.indexOf("filename");
	                      if(location>=0){
	                           result = result.substring(location+"filename".length());
	                           // Without an = sign indexOf gives -1, so the whole text after
	                           // filename is kept; a bare filename gives an empty name and the
	                           // fallback below.
	                           filename = result.substring(result.indexOf("=")+1).replace("\"", "").trim();
	                           isok = true;
	                      }
	                  } catch (UnsupportedEncodingException e) {
	                      e.printStackTrace();
	                  }
	              }
	              if(isok){
	                   break;
	              }
	          }
	     } catch (MalformedURLException e) {
	          e.printStackTrace();
	     } catch (IOException e) {
	          e.printStackTrace();
	     }
	     if(filename==null||"".equals(filename)){
	          filename = myURL.substring(myURL.lastIndexOf("/")+1);
	     }
	     return filename;
	}

	@Override
	public String toString() {
		// Leaves out failureMsg and failureCanFinish.
		return "FileDownload [context=" + context + ", appDir=" + appDir
				+ ", fileName=" + fileName + ", listener=" + listener + "]";
	}	
}
