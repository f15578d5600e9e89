/*
 * Shows one atlas entry from the material list: a title plus one picture, which is either an
 * animated GIF or a still image. Each bind with a picture path first makes a GET request for a
 * base URL, then joins that base with the entity's image path. GIFs are downloaded as raw bytes on
 * a background thread and handed back through messageHandler. Still images go through the shared
 * image loader. The boundEntity reference and the captured URL let late callbacks from an earlier
 * bind see that they are stale and drop their result, because this holder's views get reused.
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
import com.elvaria.angelassistant.plugins.onlinestudy.bean.MedicalChartEntity;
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
 * Description: 素材中 查看详细图集
 */
public class MedicalChartHolder implements ViewReusability<MedicalChartEntity> {

    private Context context = null;

    private ImageView atlasImg = null;
    private GifView gifView = null;
    private TextView atlasNameTv = null;

    private AvatarImageLoader myImageLoader = null;
    private AsyncHttpClient httpClient = new AsyncHttpClient();
    private String urlHeader = "";
    private String postUrl = "";
    /**
     * Set to the entity of the latest onInstalledDate. Async callbacks compare their captured
     * entity with it by reference, and stop if it has changed.
     */
    private MedicalChartEntity boundEntity = null;

    public MedicalChartHolder(Context context) {
        this.context = context;
    }

    @Override
    public View onIinitialledView(LayoutInflater inflater, MedicalChartEntity entity, int position) {
        // Inflating with a null parent means layout params on the XML root are not applied here.
        // The three views found below are kept for every later bind.
        View view = inflater.inflate(R.layout.item_material_atlas, null);
        gifView = (GifView) view.findViewById(R.id.material_atlas_gifview);
        atlasImg = (ImageView) view.findViewById(R.id.material_atlas_img);
        atlasNameTv = (TextView) view.findViewById(R.id.material_atlas_name);
        return view;
    }

    @Override
    public void onInstalledDate(final MedicalChartEntity entity, int position) {
        // This must be set before any request starts, so that a response for an earlier entity
        // sees the mismatch and returns.
        boundEntity = entity;
        atlasNameTv.setText(entity.getTitle());

        //加载图片
        if (entity.getImg() != null) {
            // This is a plain substring test anywhere in the path: "a.gif" and "A.GIF" take the
            // GIF branch, but "a.Gif" does not.
            if (entity.getImg().contains("gif") || entity.getImg().contains("GIF")) {
                gifView.setVisibility(View.VISIBLE);
                atlasImg.setVisibility(View.INVISIBLE);
                // Type 1 fetches GIF bytes on a thread; type 2 uses the image loader. Only the
                // number is passed along, and parseData branches on it after the base URL is
                // known.
                onLoadScoreDataSet(entity, 1);
            } else {
                gifView.setVisibility(View.GONE);
                atlasImg.setVisibility(View.VISIBLE);
                onLoadScoreDataSet(entity, 2);
            }
        } else {
            gifView.setVisibility(View.GONE);
            atlasImg.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onWipedData(int position) {
        atlasNameTv.setText("");
    }

    /**
     * Every call sends a fresh GET for the base URL, and nothing is cached between binds. The
     * anonymous handler captures entity and type, and only after a successful response does it
     * build postUrl and start the download.
     */
    private void onLoadScoreDataSet(final MedicalChartEntity entity, final int type) {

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
                // The holder was rebound while the request was in flight, so this response belongs
                // to a row that is no longer shown.
                if (entity != boundEntity) {
                    return;
                }
                // "status" and "data" are JSON text stored as strings, so each is parsed a second
                // time. A missing key throws JSONException, which onSuccess logs.
                String statusString = response.getString("status");
                JSONObject jsonObject = new JSONObject(statusString);
                String code = jsonObject.getString("code");

                if (code.equals("0")) {
                    String dataString = response.getString("data");
                    JSONObject http = new JSONObject(dataString);

                    urlHeader = http.getString("networkHttp");
                    // postUrl is a shared field. saveFileRunnable reads it when it runs, so a
                    // later successful lookup can replace it first.
                    postUrl = urlHeader + entity.getImg();

                    if (type == 1) {
                        // This is the same Runnable instance every time. Each bind with a GIF
                        // starts a new thread that runs it.
                        new Thread(saveFileRunnable).start();
                    } else {
                        AppContext.getImageLoader().loadImage(postUrl, new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                // The loader can finish after a rebind. Without this check, a
                                // stale bitmap or the fallback logo would overwrite the current
                                // row's picture.
                                if (entity != boundEntity) {
                                    return;
                                }
                                atlasImg.setImageResource(R.drawable.home_studio_bg_logo);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                if (entity != boundEntity) {
                                    return;
                                }
                                atlasImg.setImageBitmap(loadedImage);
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

    private Runnable saveFileRunnable = new Runnable() {

        @Override
        public void run() {

            byte[] img = null;
            // The URL is copied now, so that handleMessage can tell whether postUrl moved on while
            // the download ran.
            final String url = postUrl;
            Message msg = new Message();
            msg.getData().putString("url", url);
            try {
                img = Utils.getImage(url);
                msg.obj = img;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The message is sent even when the download threw. In that case obj stays null, and
            // the handler ignores it.
            messageHandler.sendMessage(msg);
        }
    };

    /**
     * A Handler built without a Looper attaches to the thread that creates this holder, so
     * setGifImage runs on that thread.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            byte[] img = (byte[]) msg.obj;
            // The message is dropped when there are no bytes, or when a newer lookup has changed
            // postUrl since the download began. For example, a download for URL A arriving after
            // postUrl became B is ignored.
            if (img == null || !postUrl.equals(msg.getData().getString("url"))) {
                return;
            }
            gifView.setGifImage(img);
        }

    };

}
