/*
 * Lets the user pick images from one media-store folder, up to a limit, in a grid that overlays a
 * mark on picked items. The folder is looked up again by id through
 * ImageChooseBucketActivity.loadImageBuckets, and the limit comes from the intent. Taps toggle
 * items in selectedList, which the adapter reads to draw the overlays. Finishing appends the
 * selection to the shared Constants.AddImageList, calls the static callback if one is set, and
 * returns RESULT_OK so the folder list closes as well.
 */
package com.elvaria.angelassistant.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.bean.ImageBucket;
import com.elvaria.angelassistant.bean.ImageItem;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.multiphotopicker.CustomConstants;
import com.elvaria.angelassistant.multiphotopicker.ImageDisplayer;
import com.elvaria.angelassistant.multiphotopicker.IntentConstants;
import com.elvaria.anhuiapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择: 显示一个相册目录中的图片, 最多选择can_add_image_size张;
 * 完成时把所选图片追加到Constants.AddImageList, 通知回调后关闭(结果码RESULT_OK).
 */
public class ImageChooseActivity extends BaseActivity {

	/**
	 * 图片选择完成回调接口
	 */
	public interface SelectImageFinish {
		void onProcessResult();
	}

	/**
	 * Static, so every instance shares it and it outlives this screen; it stays set until
	 * setSelectImageFinish is called again.
	 */
	private static SelectImageFinish selectImageFinish = null;

	/**
	 * 设置选择完成回调
	 */
	public static void setSelectImageFinish(SelectImageFinish finish) {
		selectImageFinish = finish;
	}

	/**
	 * Images of the chosen folder, newest first; onCreate replaces null with an empty list, so the
	 * adapter can always read it.
	 */
	private List<ImageItem> imageList = null;
	/** 已选图片, 按选择顺序 */
	private List<ImageItem> selectedList = new ArrayList<ImageItem>();
	/** 最多可选的图片数 */
	private int canAddImageSize = CustomConstants.MAX_IMAGE_SIZE;
	private Button finishBtn = null;
	private ImageGridAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_choose);
		String bucketId = getIntent().getStringExtra(IntentConstants.EXTRA_BUCKET_ID);
		// With no folder id, or an id that matches no images, the map lookup gives null and the
		// grid stays empty.
		ImageBucket bucket = bucketId == null ? null : ImageChooseBucketActivity.loadImageBuckets(this, bucketId).get(bucketId);
		imageList = bucket == null ? null : bucket.imageList;
		if (imageList == null) {
			imageList = new ArrayList<ImageItem>();
		}
		// Falls back to MAX_IMAGE_SIZE when the caller passes no limit.
		canAddImageSize = getIntent().getIntExtra(IntentConstants.EXTRA_CAN_ADD_IMAGE_SIZE, CustomConstants.MAX_IMAGE_SIZE);
		String bucketName = getIntent().getStringExtra(IntentConstants.EXTRA_BUCKET_NAME);
		((TextView) findViewById(R.id.common_titlebar_title)).setText(TextUtils.isEmpty(bucketName) ? "选择图片" : bucketName);

		finishBtn = (Button) findViewById(R.id.common_titlebar_assistant);
		finishBtn.setVisibility(View.VISIBLE);
		updateFinishText();

		GridView imageGv = (GridView) findViewById(R.id.gridview);
		adapter = new ImageGridAdapter();
		imageGv.setAdapter(adapter);
		imageGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageItem item = imageList.get(position);
				// selectedList stores the same objects held in imageList, so contains and remove
				// find a picked item again and a second tap deselects it.
				if (selectedList.contains(item)) {
					selectedList.remove(item);
				} else if (selectedList.size() >= canAddImageSize) {
					showToast("最多选择" + canAddImageSize + "张图片");
					return;
				} else {
					selectedList.add(item);
				}
				updateFinishText();
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Shows picked/limit, e.g. 完成(2/5) with two images picked and a limit of 5.
	 */
	private void updateFinishText() {
		finishBtn.setText("完成(" + selectedList.size() + "/" + canAddImageSize + ")");
	}

	/**
	 * 完成: 所选图片加入Constants.AddImageList
	 */
	@Override
	public void onTitlebarAssistantOpt(View view) {
		// Appends rather than replaces, so images added on earlier visits stay in the shared list.
		Constants.AddImageList.addAll(selectedList);
		if (selectImageFinish != null) {
			selectImageFinish.onProcessResult();
		}
		// RESULT_OK is what makes ImageChooseBucketActivity finish as well.
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * 图片网格: 选中的图片加遮罩和勾选标记
	 */
	private class ImageGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return imageList.size();
		}

		@Override
		public Object getItem(int position) {
			return imageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(ImageChooseActivity.this, R.layout.activity_image_choose_item, null);
			}
			ImageView imageIv = (ImageView) convertView.findViewById(R.id.image);
			View selectedBg = convertView.findViewById(R.id.image_selected_bg);
			ImageView selectedTag = (ImageView) convertView.findViewById(R.id.selected_tag);
			ImageItem item = imageList.get(position);
			// Cleared first so a recycled cell doesn't keep showing its previous image while the
			// new one loads.
			imageIv.setImageDrawable(null);
			// thumbnailPath is null when the media store has no thumbnail row for this image; the
			// source path is passed as well.
			ImageDisplayer.getInstance(ImageChooseActivity.this).displayBmp(imageIv, item.thumbnailPath, item.sourcePath);
			int visibility = selectedList.contains(item) ? View.VISIBLE : View.GONE;
			selectedBg.setVisibility(visibility);
			selectedTag.setVisibility(visibility);
			return convertView;
		}
	}
}
