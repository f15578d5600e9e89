/*
 * Renders one watching-history row: the studio title, a time string built from the record's update
 * time, and the studio logo, either as a GIF or as a still image. A bind with a logo path requests
 * a base URL from the server, joins it with the logo path, and then either downloads the GIF bytes
 * on a thread or passes the URL to the shared image loader. boundEntity remembers the record now
 * shown, and parseData checks it before using a response.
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
import com.elvaria.angelassistant.plugins.onlinestudy.bean.WatchingRecordEntity;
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
 * Description: 观看记录
 */
public class StudioRecordHolder implements ViewReusability<WatchingRecordEntity> {

    private Context context = null;

    private ImageView studioPhotoIv = null;
    private TextView studioNameTv = null;
    private TextView leaveTimeTv = null;
    private GifView gifView = null;

    private AvatarImageLoader myImageLoader = null;
    private AsyncHttpClient httpClient = new AsyncHttpClient();
    /**
     * Every successful lookup for the bound record overwrites both fields. saveFileRunnable reads postUrl when it runs,
     * not when its thread is started.
     */
    private String urlHeader = "";
    private String postUrl = "";
    /**
     * The record from the latest onInstalledDate. parseData compares it by reference with the
     * record its request was made for.
     */
    private WatchingRecordEntity boundEntity = null;

    public StudioRecordHolder(Context context) {
        this.context = context;
    }

    @Override
    public View onIinitialledView(LayoutInflater inflater, WatchingRecordEntity entity, int position) {
        View view = inflater.inflate(R.layout.holder_studio_record_item, null);
        gifView = (GifView) view.findViewById(R.id.holder_studio_record_item_gifview);
        studioPhotoIv = (ImageView) view.findViewById(R.id.holder_studio_record_item_photo);
        studioNameTv = (TextView) view.findViewById(R.id.holder_studio_record_item_name);
        leaveTimeTv = (TextView) view.findViewById(R.id.holder_studio_record_item_total_length);
        return view;
    }

    @Override
    public void onInstalledDate(WatchingRecordEntity entity, int position) {
        // This is assigned before any request is made, so responses for earlier records see a
        // different reference.
        boundEntity = entity;
        studioNameTv.setText(entity.getTitle());
        // When the update time is null the text is left as it is. onWipedData clears it to empty.
        if (entity.getUpdateTime() != null) {
            String lastTime = DateUtil.getLastTime(entity.getUpdateTime());
            leaveTimeTv.setText(lastTime);
        }
        if (entity.getLogo() != null) {
            // The logo path is checked for the substrings "gif" or "GIF". A mixed-case "Gif" takes
            // the still-image path.
            if (entity.getLogo().contains("gif") || entity.getLogo().contains("GIF")) {
                gifView.setVisibility(View.VISIBLE);
                studioPhotoIv.setVisibility(View.INVISIBLE);
                onLoadScoreDataSet(entity, 1);
            } else {
                gifView.setVisibility(View.GONE);
                studioPhotoIv.setVisibility(View.VISIBLE);
                onLoadScoreDataSet(entity, 2);
            }
        } else {
            gifView.setVisibility(View.GONE);
            studioPhotoIv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onWipedData(int position) {
        studioNameTv.setText("");
        leaveTimeTv.setText("");
    }

    /**
     * Sends one GET per bind for the base URL. The captured entity and type decide, after the
     * response, which logo URL is built and how it is loaded.
     */
    private void onLoadScoreDataSet(final WatchingRecordEntity entity, final int type) {

        String urlString = "http://203.0.113.10:9090/api/envs";
        RequestParams params = new RequestParams();

        httpClient.get(context, urlString, params, new MsgpackHttpResponseHandler(context, urlString, false) {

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
                // If a newer record was bound while this request was pending, the response is
                // ignored.
                if (entity != boundEntity) {
                    return;
                }
                // "status" and "data" are JSON strings that are parsed again. A missing key throws
                // JSONException, which onSuccess catches and logs.
                String statusString = response.getString("status");
                JSONObject jsonObject = new JSONObject(statusString);
                String code = jsonObject.getString("code");

                if (code.equals("0")) {
                    String dataString = response.getString("data");
                    JSONObject http = new JSONObject(dataString);

                    // This holder reads the "http" key of the data object as the URL prefix.
                    urlHeader = http.getString("http");
                    postUrl = urlHeader + entity.getLogo();

                    if (type == 1) {
                        // The thread runs the shared runnable, which takes postUrl from the field
                        // when it starts downloading.
                        new Thread(saveFileRunnable).start();
                    } else {
                        AppContext.getImageLoader().loadImage(postUrl, new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                // On failure the default studio logo drawable is shown in place of
                                // the photo.
                                studioPhotoIv.setImageResource(R.drawable.home_studio_bg_logo);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                studioPhotoIv.setImageBitmap(loadedImage);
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

    /**
     * Downloads the bytes at the current postUrl. Any exception is printed, and a message is still
     * sent.
     */
    private Runnable saveFileRunnable = new Runnable() {

        @Override
        public void run() {

            byte[] img = null;
            Message msg = new Message();
            try {
                img = Utils.getImage(postUrl);
                msg.obj = img;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // When the download failed, obj stays null and is still passed to the GifView by the
            // handler.
            messageHandler.sendMessage(msg);
        }
    };

    /**
     * This Handler is bound to the Looper of the thread that constructs the holder, so setGifImage
     * runs on that thread.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            byte[] img = (byte[]) msg.obj;
            gifView.setGifImage(img);
        }

    };

}
