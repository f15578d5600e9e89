/*
 * Binds one case-study item to a reused list row. Title, brief and formatted update time go
 * straight into text views. The logo loads in two asynchronous stages: a configuration request
 * returns a URL prefix, and the prefix plus the item's logo path is the image address. GIF logos
 * are downloaded as raw bytes on a worker thread and handed back through a Handler to the GifView,
 * while other logos go through the shared image loader into caseImg. urlHeader, postUrl and
 * boundBean are shared by these callbacks and are overwritten on each rebind.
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
import com.elvaria.angelassistant.plugins.onlinestudy.bean.ElectronicMaterialEntity;
import com.elvaria.angelassistant.utils.DateUtil;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.angelassistant.utils.Utils;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.AvatarImageLoader;
import com.ant.liao.GifView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onInstalledDate and onWipedData use the views looked up in onIinitialledView, so that method
 * must run first on each holder; one holder keeps the views of one row and is rebound to other
 * items.
 */
public class CaseStudyHolder implements ViewReusability<ElectronicMaterialEntity>{
	
	private Context context = null;
	private GifView gifView = null;
	private ImageView caseImg = null;
	private TextView caseNameTv = null;
	private TextView caseContentTv = null;
	private TextView caseTimeTv = null;
	
	private AvatarImageLoader myImageLoader= null;
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	private String urlHeader = "";
	private String postUrl = "";
	private ElectronicMaterialEntity boundBean = null;
	/**
	 * Runs on its own thread and reads postUrl when it runs, not when it was started. The message
	 * is sent even if the download throws; obj then stays null. It carries the URL it downloaded,
	 * so that only the image of the item bound now is shown.
	 */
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

	/**
	 * Built with the no-argument constructor, so it is tied to the looper of the thread that
	 * creates the holder, and handleMessage runs there instead of on the download thread.
	 */
	private Handler messageHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			byte[] img=(byte[]) msg.obj;
			// Example: prefix "h/" and bound logo "a.gif" give "h/a.gif". If the row was rebound
			// to "b.gif" before the bytes for "h/a.gif" arrived, the strings differ and those
			// bytes are dropped.
			if ((urlHeader + boundBean.getLogo()).equals(msg.getData().getString("url"))) {
				gifView.setGifImage(img);
			}
		}
	};
	
	public CaseStudyHolder(Context context){
		this.context = context;
	}

	@Override
	public View onIinitialledView(LayoutInflater inflater, ElectronicMaterialEntity bean,
			int position) {
		View view = inflater.inflate(R.layout.item_material_case, null);
		gifView = (GifView) view.findViewById(R.id.material_case_gifview);
		
		caseImg = (ImageView) view.findViewById(R.id.material_case_img);
		caseNameTv = (TextView) view.findViewById(R.id.material_case_name);
		caseContentTv = (TextView) view.findViewById(R.id.material_case_content);
		caseTimeTv = (TextView) view.findViewById(R.id.material_case_time);
		return view;
	}

	@Override
	public void onInstalledDate(ElectronicMaterialEntity bean, int position) {
		boundBean = bean;
		caseNameTv.setText(bean.getTitle());
		caseContentTv.setText(bean.getBrief());
		caseTimeTv.setText(DateUtil.getStrDate1(Long.valueOf(bean.getUpdateTime())));
		if(bean.getLogo() != null){
			// This is a substring test on two spellings only: "x.gif" and "x.GIF" take the GifView
			// path, while "x.Gif" takes the ImageView path.
			if(bean.getLogo().contains("gif") || bean.getLogo().contains("GIF")){
				gifView.setVisibility(View.VISIBLE);
				caseImg.setVisibility(View.GONE);
				onLoadScoreDataSet(bean,1);
			}else{
				gifView.setVisibility(View.GONE);
				caseImg.setVisibility(View.VISIBLE);
				onLoadScoreDataSet(bean,2);
			}
		}else{
			gifView.setVisibility(View.GONE);
			caseImg.setVisibility(View.VISIBLE);
			caseImg.setImageResource(R.drawable.home_studio_bg_logo);
		}
		
		
	}

	@Override
	public void onWipedData(int position) {
		// Only the three text views are cleared; the GifView and caseImg keep their last image
		// until a later bind or download replaces it.
		caseNameTv.setText("");
		caseContentTv.setText("");
		caseTimeTv.setText("");
	}
	private void onLoadScoreDataSet(final ElectronicMaterialEntity bean,final int type) {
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
				// Any other code, or a missing key that makes getString throw the JSONException
				// caught in onSuccess, ends here with no image change.
				if (code.equals("0")) {
					String dataString = response.getString("data");
					JSONObject http = new JSONObject(dataString);
					urlHeader = http.getString("networkHttp");
					// This is written into the field that saveFileRunnable reads, so when two
					// responses overlap, the thread downloads whichever address was written last.
					postUrl=urlHeader+bean.getLogo();
					if(type==1){
						new Thread(saveFileRunnable).start();
					}else{
			  			AppContext.getImageLoader().loadImage(postUrl, new ImageLoadingListener() {
			    			@Override
			    			public void onLoadingStarted(String imageUri, View view) {
			    			}
			    			@Override
			    			public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
			    				caseImg.setImageResource(R.drawable.home_studio_bg_logo);
			    			}
			    			@Override
			    			public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
			    				caseImg.setImageBitmap(loadedImage);
			    				
			    			}
			    			@Override
			    			public void onLoadingCancelled(String imageUri, View view) {
			    			}
			    		});
					}
				}
			}
		});
	}
}
