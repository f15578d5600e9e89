/*
 * Shows the images of one atlas as swipeable pages, with a page counter and the current image's
 * title. Loading takes two chained requests: request 1 fetches settings that hold the image URL
 * prefix, and its success starts request 2 for the atlas's image list. Both replies arrive in
 * onNetworkSuccess, told apart by request code, and the second one builds the pager. Each page
 * loads its image from the prefix joined to the entry's path, and selecting a page updates the
 * counter and title from the same list.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.app.AppContext;
import com.elvaria.angelassistant.constant.URLs;
import com.elvaria.angelassistant.plugins.onlinestudy.bean.MedicalChartEntity;
import com.elvaria.anhuiapp.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医学图谱详情：逐张翻看图谱中的图片
 */
public class MedicalChartDetailActivity extends BaseNetActivity implements ViewPager.OnPageChangeListener {

	private TextView uiTitleTv = null;
	private ViewPager viewPager = null;
	/** 当前页 */
	private TextView pageNumTv = null;
	/** 总页数 */
	private TextView pageTotalTv = null;
	/** 当前图片名称 */
	private TextView contentTv = null;

	/** 图谱ID，由图谱列表传入 */
	private String atlasId = "";
	/** 图片地址前缀 */
	private String urlHeader = "";
	/** 图谱中的图片 */
	private List<MedicalChartEntity> atlasDetail = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_material_atlas_detail);
		// Requires an "atlasId" string extra; without any extras, getExtras() returns null and
		// this line throws.
		atlasId = getIntent().getExtras().getString("atlasId");
		initViews();
		// 先取图片地址前缀，再取图谱详情
		get(1, "http://203.0.113.10:9090/api/envs");
	}

	private void initViews() {
		uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitleTv.setText("图谱详情");
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		pageNumTv = (TextView) findViewById(R.id.material_atlas_page_num);
		pageTotalTv = (TextView) findViewById(R.id.material_atlas_page_total);
		contentTv = (TextView) findViewById(R.id.material_atlas_content);
		viewPager.setOnPageChangeListener(this);
	}

	private void onRefreshUI() {
		// Builds the pager only when the list has entries; an empty or missing list shows zero
		// pages and a placeholder text instead.
		if (atlasDetail != null && atlasDetail.size() > 0) {
			pageTotalTv.setText("" + atlasDetail.size());
			viewPager.setAdapter(new AtlasPagerAdapter());
			// Called directly because setting an adapter does not report the first page to the
			// listener; without it the counter and title stay blank.
			onPageSelected(0);
		} else {
			pageNumTv.setText("0");
			pageTotalTv.setText("0");
			contentTv.setText("暂无图片");
		}
	}

	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			// The status is a nested JSON string that must be parsed again before its code can be
			// read.
			String code = new JSONObject(jsonObject.getString("status")).getString("code");
			// A non-zero code is ignored without any message, so the screen stays as it is.
			if (code.equals("0")) {
				String resultString = jsonObject.getString("data");
				if (requestCode == 1) {
					// Must finish before request 2, because every page URL starts with this
					// prefix; a missing key throws and shows the error toast, so request 2 never
					// starts.
					urlHeader = new JSONObject(resultString).getString("networkHttp");
					get(2, URLs.ATLAS_DETAIL + "/" + atlasId);
				} else if (requestCode == 2) {
					Type listType = new TypeToken<List<MedicalChartEntity>>() {
					}.getType();
					// Replaces the whole list; a null result takes the empty branch in
					// onRefreshUI.
					atlasDetail = new Gson().fromJson(resultString, listType);
					onRefreshUI();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Covers any missing key or bad JSON in either reply.
			showToast("处理数据发生异常, 请重试!");
		}
	}

	@Override
	public void onNetworkFail(int requestCode, String reason) {
		showToast("请求失败, 请重试!");
	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

	@Override
	public void onPageSelected(int position) {
		// Positions start at 0 but the counter starts at 1, so position 0 shows "1".
		pageNumTv.setText("" + (position + 1));
		contentTv.setText(atlasDetail.get(position).getTitle());
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/** 每页一张图片，从服务器加载 */
	class AtlasPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Read only after the list is known to be non-empty, because the adapter is set only
			// in that case.
			return atlasDetail.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its own view, as returned by instantiateItem.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A new view is created for each page the pager requests; views are not reused.
			final ImageView imageView = new ImageView(MedicalChartDetailActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// The full URL is the prefix with the image path appended directly, with no separator
			// added, so the two must fit together as given.
			AppContext.getImageLoader().loadImage(urlHeader + atlasDetail.get(position).getImg(), new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					// A failed load shows the default logo instead of an empty page.
					imageView.setImageResource(R.drawable.home_studio_bg_logo);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// The bitmap arrives through a callback, so the view is shown empty until
					// loading ends.
					imageView.setImageBitmap(loadedImage);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
			// The view must be added to the container here; the pager never attaches it.
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removing the view lets pages that have scrolled out of range be released.
			container.removeView((View) object);
		}
	}
}
