/*
 * Binds one course to a reused list row: title, speaker line, view count and start text, plus a
 * logo fetched in two asynchronous stages. A configuration request supplies a URL prefix from its
 * http key, and the prefix plus the logo path is the image address. GIF logos are downloaded as
 * bytes on a worker thread and posted to a Handler that feeds the GifView; other logos go through
 * the shared image loader into coursePhotoIv. Each callback that sets an image first checks that
 * the row still shows the item the request was made for.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.app.AppContext;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.onlinestudy.bean.CourseEntity;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.angelassistant.utils.Utils;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.AvatarImageLoader;
import com.ant.liao.GifView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseHolder implements ViewReusability<CourseEntity>{
	
	private Context context = null;
	private ImageView coursePhotoIv = null;
	private GifView gifView = null;
	private TextView courseNameTv = null;
	private TextView keySpeakerTv = null;
	private TextView watchPersonsTv = null;
	private TextView createTimeTv = null;
	private TextView goingTv = null;
	private TextView lastChapterTv = null;
	
	private AvatarImageLoader myImageLoader= null;
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	private String urlHeader = "";
	private String postUrl = "";
	private CourseEntity boundBean = null;
	private Runnable saveFileRunnable = new Runnable() {
		public void run() {
			Message msg = new Message();
			String url = postUrl;
			try {
				msg.obj=Utils.getImage(url);
			}catch (Exception e) {
				e.printStackTrace();
			}
			msg.getData().putString("url", url);
			messageHandler.sendMessage(msg);
		}
	};

	private Handler messageHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			byte[] img=(byte[]) msg.obj;
			// There are three guards. A download that threw leaves obj null and is skipped, a
			// holder never bound has no boundBean, and a URL built for an earlier item no longer
			// equals the prefix plus the current logo.
			if (img != null && boundBean != null
					&& (urlHeader + boundBean.getLogo()).equals(msg.getData().getString("url"))) {
				gifView.setGifImage(img);
			}
		}
	};

	@Override
	public View onIinitialledView(LayoutInflater inflater, CourseEntity bean,
			int position) {
		View contentView=inflater.inflate(R.layout.holder_course_item, null);
		gifView=(GifView) contentView.findViewById(R.id.holder_course_item_gifview);
		coursePhotoIv = (ImageView)contentView.findViewById(R.id.holder_course_item_coursephoto);
		courseNameTv = (TextView)contentView.findViewById(R.id.holder_course_item_coursename);
		keySpeakerTv = (TextView)contentView.findViewById(R.id.holder_course_item_keyspeaker);
		watchPersonsTv = (TextView)contentView.findViewById(R.id.holder_course_item_watchpersons);
		createTimeTv = (TextView)contentView.findViewById(R.id.holder_course_item_createtime);
		goingTv = (TextView)contentView.findViewById(R.id.holder_course_item_going);
		lastChapterTv = (TextView)contentView.findViewById(R.id.holder_course_item_going_chapter);
		
		return contentView;
	}

	@Override
	public void onInstalledDate(CourseEntity bean, int position) {
		boundBean = bean;
		courseNameTv.setText(bean.getTitle());
		keySpeakerTv.setText(bean.getTeacher() +"  主讲");
		watchPersonsTv.setText(bean.getViewNum());
		createTimeTv.setText(bean.getStart());
		if(bean.getLogo() != null){
			if(bean.getLogo().contains("gif")||bean.getLogo().contains("GIF")){
				onLoadScoreDataSet(bean,1);
				gifView.setVisibility(View.VISIBLE);
				// INVISIBLE keeps the photo's layout space while the GifView shows, unlike GONE,
				// which the other branch uses and which removes it.
				coursePhotoIv.setVisibility(View.INVISIBLE);
			}else{
				onLoadScoreDataSet(bean,2);
				gifView.setVisibility(View.GONE);
				coursePhotoIv.setVisibility(View.VISIBLE);
			}
		}else{
			// No request is made, and the photo view shows the default logo.
			gifView.setVisibility(View.GONE);
			coursePhotoIv.setImageResource(R.drawable.home_studio_bg_logo);
			coursePhotoIv.setVisibility(View.VISIBLE);
			
		}
		
		
		
	}

	@Override
	public void onWipedData(int position) {
		// Only the four text views are cleared; the GifView and coursePhotoIv keep their image
		// until a later bind or load replaces it.
		courseNameTv.setText("");
		keySpeakerTv.setText("");
		watchPersonsTv.setText("");
		createTimeTv.setText("");
	}
	
	private void onLoadScoreDataSet(final CourseEntity bean,final int type) {
		String url = "http://203.0.113.10:9090/api/envs";
		RequestParams params = new RequestParams();
		httpClient.get(context, url, params, new MsgpackHttpResponseHandler(context, url, false) {

			@Override
			public void onSuccess(JSONObject response) {
				try {
					parseData(response);
				} catch (JSONException e) {
					LogUtil.e("", e.getMessage(), e);
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
			}

			private void parseData(JSONObject response) throws JSONException {
				String statusString = response.getString("status");
				JSONObject status = new JSONObject(statusString);
				String code = status.getString("code");
				if (code.equals("0")) {
					String dataString = response.getString("data");
					JSONObject http = new JSONObject(dataString);
					// The prefix is stored even when the row has moved on, so the Handler's later
					// comparison uses the newest prefix.
					urlHeader = http.getString("http");
					// This is an identity check. If the row was rebound to another item after this
					// request was sent, nothing is loaded and postUrl keeps its previous value.
					if (bean != boundBean) {
						return;
					}
					postUrl=urlHeader+bean.getLogo();
					// Type 2 is the non-GIF path; any other type, and only 1 is passed, starts the
					// byte download.
					if(type==2){
						AppContext.getImageLoader().loadImage(postUrl, new ImageLoadingListener() {
			    			@Override
			    			public void onLoadingStarted(String imageUri, View view) {
			    			}
			    			@Override
			    			public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
			    				// This is checked again because the load finishes later still, and
			    				// the row may have been rebound in the meantime.
			    				if (bean == boundBean) {
			    					coursePhotoIv.setImageResource(R.drawable.home_studio_bg_logo);
			    				}
			    			}
			    			@Override
			    			public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
			    				if (bean == boundBean) {
			    					coursePhotoIv.setImageBitmap(loadedImage);
			    				}
			    			}
			    			@Override
			    			public void onLoadingCancelled(String imageUri, View view) {
			    			}
			    		});
					}else{
						// The thread reads the postUrl written just above.
						new Thread(saveFileRunnable).start();
					}
					
				}
			}
		});
	}
	
}
