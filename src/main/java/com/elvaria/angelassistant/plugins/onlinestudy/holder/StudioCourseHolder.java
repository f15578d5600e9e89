/*
 * Renders one course row for a studio timetable: the name, the length as hh:mm:ss, and a logo that
 * may be a GIF or a still image. A bind that has a logo path asks the server for a base URL, adds
 * the logo path to it, and fetches the logo. GIF bytes come back through a background thread and
 * messageHandler, and still images come through the shared image loader. A bind counter, bindSeq,
 * stamps each bind, and every async path checks the stamp before it touches a view. This matters
 * because the holder's views are reused for other courses.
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
import com.elvaria.angelassistant.plugins.onlinestudy.bean.StudioCourseEntity;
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
 * Description: 相应工作室中的课程表
 */
public class StudioCourseHolder implements ViewReusability<StudioCourseEntity> {

    private Context context = null;

    private TextView courseNameTv = null;
    private TextView courseTimeTv = null;
    private ImageView studioPicIv = null;
    private GifView gifView = null;

    private AvatarImageLoader myImageLoader = null;
    private AsyncHttpClient httpClient = new AsyncHttpClient();
    /**
     * Every successful lookup for the current bind overwrites both fields. saveFileRunnable reads postUrl when it runs,
     * not when its thread is started.
     */
    private String urlHeader = "";
    private volatile String postUrl = "";
    /**
     * The number of binds so far. Callbacks compare the value they captured with it. For example,
     * course A binds as 1, course B rebinds as 2, and A's late response still carries 1, so it is
     * discarded.
     */
    private volatile int bindSeq = 0;

    public StudioCourseHolder(Context context) {
        this.context = context;
    }

    @Override
    public View onIinitialledView(LayoutInflater inflater, StudioCourseEntity entity, int position) {
        View view = inflater.inflate(R.layout.holder_studio_course_item, null);
        gifView = (GifView) view.findViewById(R.id.holder_studio_course_item_gifview);
        courseNameTv = (TextView) view.findViewById(R.id.holder_studio_course_item_name);
        courseTimeTv = (TextView) view.findViewById(R.id.holder_studio_course_item_time);
        studioPicIv = (ImageView) view.findViewById(R.id.holder_studio_course_item_pic);
        return view;
    }

    @Override
    public void onInstalledDate(StudioCourseEntity entity, int position) {
        // The counter is incremented first, so any request started below captures the new value.
        bindSeq++;
        courseNameTv.setText(entity.getName());
        if (entity.getLength() != null) {
            // The length is read as whole seconds in a decimal string. A non-numeric value makes
            // parseInt throw NumberFormatException out of this bind.
            int timeLength = Integer.parseInt(entity.getLength());
            courseTimeTv.setText(getTime(timeLength));
        } else {
            courseTimeTv.setText("");
        }
        if (entity.getLogoPath() != null) {
            // This is a substring match: "x.gif" and "x.GIF" count as GIFs, while "x.Gif" goes to
            // the still-image path.
            if (entity.getLogoPath().contains("gif") || entity.getLogoPath().contains("GIF")) {
                gifView.setVisibility(View.VISIBLE);
                studioPicIv.setVisibility(View.INVISIBLE);
                onLoadScoreDataSet(entity, 1);
            } else {
                gifView.setVisibility(View.GONE);
                studioPicIv.setVisibility(View.VISIBLE);
                onLoadScoreDataSet(entity, 2);
            }
        } else {
            // No logo path means no request, and the image view shows the default logo.
            gifView.setVisibility(View.GONE);
            studioPicIv.setVisibility(View.VISIBLE);
            studioPicIv.setImageResource(R.drawable.home_studio_bg_logo);
        }
    }

    @Override
    public void onWipedData(int position) {
        courseNameTv.setText("");
        courseTimeTv.setText("");
    }

    private void onLoadScoreDataSet(final StudioCourseEntity entity, final int type) {
        // Captures this bind's stamp for every callback created below.
        final int seq = bindSeq;

        String urlString = "http://203.0.113.10:9090/api/envs";
        RequestParams params = new RequestParams();

        // Each bind issues its own GET. The response only supplies the base URL, and the image
        // request follows from parseData.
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
                // "status" holds JSON text, so it is parsed again to read "code". A missing key
                // throws JSONException, which onSuccess logs.
                String statusString = response.getString("status");
                JSONObject jsonObject = new JSONObject(statusString);
                String code = jsonObject.getString("code");

                // Both conditions must hold: the server reports code "0", and no rebind has
                // happened since the request left. Otherwise the fields and views stay untouched.
                if (code.equals("0") && seq == bindSeq) {
                    String dataString = response.getString("data");
                    JSONObject http = new JSONObject(dataString);

                    urlHeader = http.getString("http");
                    postUrl = urlHeader + entity.getLogoPath();

                    if (type == 1) {
                        // This starts a new thread running the shared runnable, which reads
                        // postUrl itself rather than receiving it.
                        new Thread(saveFileRunnable).start();
                    } else {
                        AppContext.getImageLoader().loadImage(postUrl, new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                // Without this check, a slow load from a previous course would
                                // replace the current course's logo.
                                if (seq == bindSeq) {
                                    studioPicIv.setImageResource(R.drawable.home_studio_bg_logo);
                                }
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                if (seq == bindSeq) {
                                    studioPicIv.setImageBitmap(loadedImage);
                                }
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
            Message msg = new Message();
            String url = postUrl;
            // This is stamped with bindSeq as it stands when the thread runs, not with the seq
            // captured for the request.
            msg.arg1 = bindSeq;
            try {
                img = Utils.getImage(url);
                msg.obj = img;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The message is sent even if the download threw, in which case obj is null.
            messageHandler.sendMessage(msg);
        }
    };

    /**
     * This Handler takes the Looper of the thread that constructs the holder, and that is where
     * the GifView is updated.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            byte[] img = (byte[]) msg.obj;
            // Only a message stamped with the current bind number reaches the GifView.
            if (msg.arg1 == bindSeq) {
                gifView.setGifImage(img);
            }
        }

    };

    /**
     * Formats seconds as zero-padded hh:mm:ss. 7 gives "00:00:07", 125 gives "00:02:05", and 3725
     * gives "01:02:05".
     */
    public static String getTime(int second) {
        // Values below 10 need a padding zero before the seconds. From 10 to 59 they are printed
        // as they are.
        if (second < 10) {
            return "00:00:0" + second;
        }
        if (second < 60) {
            return "00:00:" + second;
        } else if (second < 3600) {
            int minute = second / 60;
            second = second - minute * 60;
            if (minute < 10) {
                if (second < 10) {
                    return "00:0" + minute + ":0" + second;
                }
                return "00:0" + minute + ":" + second;
            } else {
                if (second < 10) {
                    return "00:" + minute + ":0" + second;
                }
                return "00:" + minute + ":" + second;
            }
        } else {
            // The hours come from integer division, and the remainder is split into minutes and
            // seconds. For example, 3725 gives hour 1, minute 2, second 5.
            int hour = second / 3600;
            int minute = (second - hour * 3600) / 60;
            second = second - hour * 3600 - minute * 60;

            if (hour < 10) {
                if (minute < 10) {
                    if (second < 10) {
                        return "0" + hour + ":0" + minute + ":0" + second;
                    }
                    return "0" + hour + ":0" + minute + ":" + second;
                } else {
                    if (second < 10) {
                        return "0" + hour + ":" + minute + ":0" + second;
                    }
                    return "0" + hour + ":" + minute + ":" + second;
                }
            } else {
                // From 10 hours up the hour is printed without padding and without a cap, so
                // 360000 seconds gives "100:00:00".
                if (minute < 10) {
                    if (second < 10) {
                        return hour + ":0" + minute + ":0" + second;
                    }
                    return hour + ":0" + minute + ":" + second;
                } else {
                    if (second < 10) {
                        return hour + ":" + minute + ":0" + second;
                    }
                    return hour + ":" + minute + ":" + second;
                }
            }
        }

    }

}
