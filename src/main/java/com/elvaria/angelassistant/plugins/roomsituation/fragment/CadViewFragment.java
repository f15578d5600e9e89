/*
 * Shows a room's CAD drawings as swipeable, zoomable pages with a page counter. initViews starts a
 * two-step request chain: request 1 fetches the file server prefix into urlHeader, and on status
 * "0" it starts request 2 for the drawing list, which Gson parses into atlasDetail. onRefreshUI
 * then joins urlHeader with each entry's img into images and installs ViewPagerAdapter. Each page
 * first decodes a locally cached file, then for http URLs replaces it with the image loader's
 * result. onPageSelected keeps the counter in step as the user swipes.
 */
package com.elvaria.angelassistant.plugins.roomsituation.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvaria.angelassistant.app.AppContext;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.plugins.onlinestudy.bean.MedicalChartEntity;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.angelassistant.utils.ZoomImageView;
import com.elvaria.anhuiapp.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CadViewFragment extends Fragment implements ViewPager.OnPageChangeListener{
    private Activity activity = null;
    private TextView pageNumTv;
    private TextView pageTotalTv;
    private TextView contentTv;
    private ViewPager viewPager;
    private ZoomImageView zoomImageView = null;
    private   List<MedicalChartEntity> atlasDetail=new ArrayList<>();
    /**
     * Stays null until onRefreshUI fills it; the pager adapter and onPageSelected read it, and
     * they are only reached after the adapter is installed.
     */
    private String[] images = null;
    private String postUrl="";
    private static final String TAG = "CadViewFragment";
    /** 文件服务地址 (api/envs 的 networkHttp), 图纸路径接在其后 */
    private String urlHeader = "";
    private AsyncHttpClient httpClient = new AsyncHttpClient();
    public static CadViewFragment newInstance(){
        return new CadViewFragment();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cad_view,null);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        pageNumTv= (TextView) view.findViewById(R.id.material_atlas_page_num);
        pageTotalTv= (TextView) view.findViewById(R.id.material_atlas_page_total);
        contentTv= (TextView) view.findViewById(R.id.material_atlas_content);
        viewPager= (ViewPager) view.findViewById(R.id.view_pager);
        // 先取文件服务地址, 再取房间的 CAD 图纸
        onLoadDataSet(1, "http://203.0.113.10:9090/api/envs");
    }

    /**
     * requestCode tells the steps apart: 1 is the server-prefix lookup, anything else the drawing
     * list. A non-"0" status at either step skips the rest; for example, a failed step 1 leaves
     * atlasDetail empty and the counter reads 0 of 0.
     */
    private void onLoadDataSet(final int requestCode, String url) {
        httpClient.get(activity, url, null, new MsgpackHttpResponseHandler(activity, url, false) {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    if (!jsonObject.getJSONObject("status").getString("code").equals("0")) {
                        onRefreshUI();
                    } else if (requestCode == 1) {
                        urlHeader = jsonObject.getJSONObject("data").getString("networkHttp");
                        // Chaining here ensures urlHeader is set before the drawing list is parsed
                        // and the image URLs are built.
                        onLoadDataSet(2, "http://203.0.113.10:9090/api/app/room/cad/list");
                    } else {
                        atlasDetail = new Gson().fromJson(jsonObject.getString("data"),
                                new TypeToken<List<MedicalChartEntity>>() {}.getType());
                        onRefreshUI();
                    }
                } catch (JSONException e) {
                    // A JSON error is only logged; onRefreshUI isn't called, so the counter and
                    // message keep whatever the layout shows.
                    LogUtil.e(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                // On failure the UI is drawn from whatever atlasDetail holds; before a successful
                // list reply that is the initial empty list, which gives the no-images text.
                onRefreshUI();
            }
        });
    }

    private void onRefreshUI() {
        if(atlasDetail != null) {
            if(atlasDetail != null && atlasDetail.size() > 0) {
                pageNumTv.setText("1");
                pageTotalTv.setText("" + atlasDetail.size());
                images = new String[atlasDetail.size()];
                for (int j = 0; j < atlasDetail.size(); j++) {
                    images[j] = urlHeader + atlasDetail.get(j).getImg();
                }
                ViewPagerAdapter adapter = new ViewPagerAdapter();
                viewPager.setAdapter(adapter);

                viewPager.setCurrentItem(0);
                viewPager.setOnPageChangeListener(this);
                viewPager.setEnabled(false);
            }
            else{
                pageNumTv.setText("0");
                pageTotalTv.setText("0");
                contentTv.setText("暂无图片");
            }
        }
        else {
            pageNumTv.setText("0");
            pageTotalTv.setText("0");
            contentTv.setText("暂无图片");
        }
    }
    private String getImagePath(String imageUrl){
        int lastSlashIndex = imageUrl.lastIndexOf("/");
        String imageName = imageUrl.substring(lastSlashIndex + 1);
        String imageDir = Environment.getExternalStorageDirectory().getPath() + "/PhotoWallFalls/";
        File file = new File(imageDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return imageDir + imageName;
    }
    class ViewPagerAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            String imagePath=getImagePath(images[position]);
            // decodeFile returns null when the cached file is absent or unreadable, leaving the
            // page blank until the network load finishes.
            Bitmap bitmap= BitmapFactory.decodeFile(imagePath);
            View view= LayoutInflater.from(activity).inflate(R.layout.layout_zoom_image,null);
            zoomImageView= (ZoomImageView) view.findViewById(R.id.layout_zoom_image_view);
            zoomImageView.setImageBitmap(bitmap);
            zoomImageView.setVisibility(View.VISIBLE);
            // 每页的回调只更新自己这一页的图片控件
            final ZoomImageView pageImageView = zoomImageView;
        /*
        *如果存储路径是网络路径，则从服务器加载图片后显示
        */
            if(images[position].startsWith("http://")){
                postUrl=images[position];
                AppContext.getImageLoader().loadImage(postUrl, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        // On failure that page shows a fallback drawable instead of the cached or
                        // blank image.
                        Bitmap bitmap=BitmapFactory.decodeResource(getResources(),R.drawable.monitor_detail_bglogo2x);
                        pageImageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        pageImageView.setImageBitmap(bitmap);

                    }


                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }
            container.addView(view);
            return view;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view= (View) object;
            container.removeView(view);
        }
    }
    @Override
    public void onPageScrollStateChanged(int state) {

    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
    @Override
    public void onPageSelected(int position) {
        pageNumTv.setText(""+(position+1));
        pageTotalTv.setText(""+images.length);
    }
}
