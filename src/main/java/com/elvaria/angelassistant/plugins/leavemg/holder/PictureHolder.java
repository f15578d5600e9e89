/*
 * Shows one attached picture in a reusable list item, loading it asynchronously through the shared
 * image loader. onIinitialledView inflates the item layout and keeps its image view.
 * onInstalledDate then chooses a URL from the entity and starts the load. Each bind tags the view
 * with a fresh token, so only the newest request may write to it. Two private helpers first
 * request an environment record to get a URL prefix and store it in urlHeader. They then load the
 * prefixed file URL into whatever view leaveImg holds when the load ends.
 */
package com.elvaria.angelassistant.plugins.leavemg.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.elvaria.angelassistant.app.AppContext;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.leavemg.bean.FileImageEntity;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.AvatarImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片项
 */
public class PictureHolder implements ViewReusability<FileImageEntity> {

    /**
     * leaveImg is rebound on each onIinitialledView call. Loads started in onInstalledDate write only
     * while they are still the view's latest request; the other load callbacks write to the view it
     * holds when the load finishes, not when the load started.
     */
    private ImageView leaveImg = null; // 图片项

    private AvatarImageLoader myImageLoader = null;
    /**
     * Used only by the two private helpers, each of which issues one GET for the environment
     * record per call.
     */
    private AsyncHttpClient httpClient = new AsyncHttpClient();
    private Context context = null;
    /**
     * Set from the "http" field of each successful environment response; each later response
     * overwrites it, and both helpers share it.
     */
    private String urlHeader = "";

    public PictureHolder(Context context) {
        super();
        this.context = context;
    }

    @Override
    public View onIinitialledView(LayoutInflater inflater, FileImageEntity t, int index) {
        View view = inflater.inflate(R.layout.holder_picture_item, null);
        // onInstalledDate reads leaveImg, so it must follow this call on the same holder for the
        // right view to be bound.
        leaveImg = (ImageView) view.findViewById(R.id.holder_picture_item_leave);
        return view;
    }

    @Override
    public void onInstalledDate(FileImageEntity t, int index) {
        // The view and a new token are captured in finals so the callbacks check the view that
        // this bind used, even if leaveImg is later rebound.
        final ImageView target = leaveImg;
        final Object request = new Object();
        // The token is unique per bind and is compared by identity, so any older load still
        // running for this view stops matching and its result is dropped.
        target.setTag(R.id.holder_picture_item_leave, request);
        // The placeholder is set before loading so the bitmap of an earlier item does not show
        // while the new image is fetched.
        target.setImageResource(R.drawable.ic_default_image_bg);
        if (t.getFileUrl() != null) { // 表示已经有图片
            // A file URL without "http" is treated as a stored file and downloaded by entity id;
            // for example "upload/a.jpg" takes this branch, while a full web address is loaded as
            // it stands below.
            if (!t.getFileUrl().contains("http")) {
                String imgUrl = "http://203.0.113.10:9090/api/file/download/" + "/" + t.getId();
                // The load has no target view, so each callback applies its result to the captured
                // view by hand.
                AppContext.getImageLoader().loadImage(imgUrl, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        // On failure the placeholder is set again, but only while this request is
                        // still the view's latest.
                        if (target.getTag(R.id.holder_picture_item_leave) == request) {
                            target.setImageResource(R.drawable.ic_default_image_bg);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        if (target.getTag(R.id.holder_picture_item_leave) == request) {
                            target.setImageBitmap(loadedImage);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
            } else {
                // The entity's URL already contains "http", so it is passed to the loader
                // unchanged.
                String imgUrl = t.getFileUrl();
                
                AppContext.getImageLoader().loadImage(imgUrl, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        if (target.getTag(R.id.holder_picture_item_leave) == request) {
                            target.setImageResource(R.drawable.ic_default_image_bg);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        if (target.getTag(R.id.holder_picture_item_leave) == request) {
                            target.setImageBitmap(loadedImage);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
            }

        } else {
            // With no file URL no load starts, and the placeholder set above stays in place.
            leaveImg.setImageResource(R.drawable.ic_default_image_bg);
        }

    }

    @Override
    public void onWipedData(int index) {

    }

    /**
     * 加载评分数据
     * 
     * @param t
     */
    private void onLoadScoreDataSet(final FileImageEntity t) {
        // The environment record supplies the host prefix; the image load waits until the response
        // has been parsed.
        String acUrl = "http://203.0.113.10:9090/api/envs";
        RequestParams params = new RequestParams();
        httpClient.get(context, acUrl, params, new MsgpackHttpResponseHandler(context, acUrl,
            false) {

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // A parse error is only logged, so the view keeps whatever it shows and
                    // urlHeader may stay unchanged.
                    parseData(response);
                }
                catch (JSONException e) {
                    LogUtil.e("", e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }

            private void parseData(JSONObject response) throws JSONException {
                // The status and data values are read as text and parsed again into objects; only
                // a status code of "0" goes on to load the image.
                String status = response.getString("status");
                JSONObject statusObj = new JSONObject(status);
                if (statusObj.getString("code").equals("0")) {
                    String data = response.getString("data");
                    JSONObject dataObj = new JSONObject(data);
                    urlHeader = dataObj.getString("http");
                    // The prefix and the stored path are joined as they are, so a prefix "h/" and
                    // a file URL "a.jpg" give "h/a.jpg".
                    String imgUrl = urlHeader + t.getFileUrl();
                    AppContext.getImageLoader().loadImage(imgUrl, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }
                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            leaveImg.setImageResource(R.drawable.ic_default_image_bg);
                        }
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            leaveImg.setImageBitmap(loadedImage);
                            
                        }
                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {  
                        }
                    });
                    
                }
            }
        });
    }
    
    /**
     * 加载图片数据
     * @param t
     */
    private void onLoadImage(final FileImageEntity t) {
        // Follows the same path as onLoadScoreDataSet: fetch the environment record, store its
        // prefix, then load the prefixed file URL into leaveImg.
        String acUrl = "http://203.0.113.10:9090/api/envs";
        RequestParams params = new RequestParams();
        httpClient.get(context, acUrl, params, new MsgpackHttpResponseHandler(context, acUrl,
            false) {
            
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    parseData(response);
                }
                catch (JSONException e) {
                    LogUtil.e("", e.getMessage(), e);
                }
            }
            
            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }
            
            private void parseData(JSONObject response) throws JSONException {
                String status = response.getString("status");
                JSONObject statusObj = new JSONObject(status);
                // Any code other than "0" ends the request silently, with no load and no change to
                // urlHeader.
                if (statusObj.getString("code").equals("0")) {
                    String data = response.getString("data");
                    JSONObject dataObj = new JSONObject(data);
                    urlHeader = dataObj.getString("http");
                    String imgUrl = urlHeader + t.getFileUrl();
                    AppContext.getImageLoader().loadImage(imgUrl, new ImageLoadingListener() {
                        
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            
                        }
                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            leaveImg.setImageResource(R.drawable.ic_default_image_bg);
                        }
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            leaveImg.setImageBitmap(loadedImage);
                            
                        }
                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {  
                        }
                    });
                }
            }
        });
    }

}
