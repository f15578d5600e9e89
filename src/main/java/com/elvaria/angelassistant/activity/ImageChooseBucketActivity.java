/*
 * Lists the device's image folders from the media store, each with a cover, a name and an image
 * count, and opens ImageChooseActivity for the tapped folder. loadImageBuckets does the querying
 * for both screens: it first maps image ids to thumbnail paths, then groups images by folder id,
 * newest modified first. Only the folder id and the limit go into the intent. When the picker
 * returns RESULT_OK this screen finishes too, leaving its own result at the default.
 */
package com.elvaria.angelassistant.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvaria.angelassistant.bean.ImageBucket;
import com.elvaria.angelassistant.bean.ImageItem;
import com.elvaria.angelassistant.multiphotopicker.CustomConstants;
import com.elvaria.angelassistant.multiphotopicker.ImageDisplayer;
import com.elvaria.angelassistant.multiphotopicker.IntentConstants;
import com.elvaria.anhuiapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册目录: 列出手机中的图片目录(封面和图片数), 点击目录进入该目录的图片选择.
 * 选择完成后本界面也关闭, 结果码保持RESULT_CANCELED; 调用方从Constants.AddImageList读取所选图片.
 */
public class ImageChooseBucketActivity extends BaseActivity {

	/**
	 * Request code that matches the picker's result to this screen in onActivityResult.
	 */
	private static final int REQUEST_CHOOSE_IMAGE = 1;
	private List<ImageBucket> bucketList = new ArrayList<ImageBucket>();
	/** 各目录的id, 与 bucketList 同序 */
	private List<String> bucketIds = new ArrayList<String>();
	/** 还能添加的图片数 */
	private int canAddImageSize = CustomConstants.MAX_IMAGE_SIZE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_choose_bucket);
		((TextView) findViewById(R.id.common_titlebar_title)).setText("相册");
		canAddImageSize = getIntent().getIntExtra(IntentConstants.EXTRA_CAN_ADD_IMAGE_SIZE, CustomConstants.MAX_IMAGE_SIZE);

		// Both lists are copied from the same LinkedHashMap, so bucketIds.get(i) is the id of
		// bucketList.get(i); the click handler depends on this pairing.
		Map<String, ImageBucket> buckets = loadImageBuckets(this, null);
		bucketIds = new ArrayList<String>(buckets.keySet());
		bucketList = new ArrayList<ImageBucket>(buckets.values());
		ListView bucketLv = (ListView) findViewById(R.id.listview);
		bucketLv.setAdapter(new BucketAdapter());
		bucketLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageBucket bucket = bucketList.get(position);
				Intent intent = new Intent(ImageChooseBucketActivity.this, ImageChooseActivity.class);
				intent.putExtra(IntentConstants.EXTRA_BUCKET_NAME, bucket.bucketName);
				// 只传目录id, 选图页自己查出该目录的图片: 几千张图片的列表放进Intent会超出跨进程传输的上限
				intent.putExtra(IntentConstants.EXTRA_BUCKET_ID, bucketIds.get(position));
				intent.putExtra(IntentConstants.EXTRA_CAN_ADD_IMAGE_SIZE, canAddImageSize);
				// Started for a result so onActivityResult can close this screen once picking is
				// done.
				startActivityForResult(intent, REQUEST_CHOOSE_IMAGE);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 图片选择完成, 返回调用界面
		if (requestCode == REQUEST_CHOOSE_IMAGE && resultCode == RESULT_OK) {
			// Pressing back in the picker returns RESULT_CANCELED, which keeps this list open so
			// another folder can be chosen.
			finish();
		}
	}

	/**
	 * 查询媒体库中的图片, 按目录归类 (目录id -> 目录); 目录按最新图片的先后排列. onlyBucketId 不为 null 时只查这个目录
	 */
	static Map<String, ImageBucket> loadImageBuckets(Context context, String onlyBucketId) {
		// 原图id -> 缩略图路径
		Map<String, String> thumbnails = new HashMap<String, String>();
		// First pass maps image id to thumbnail path; if one image has several thumbnail rows, the
		// last row read wins.
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA }, null, null, null);
		// A null cursor leaves the map empty, so every image then gets a null thumbnailPath.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				thumbnails.put(cursor.getString(0), cursor.getString(1));
			}
			cursor.close();
		}

		// Folders keep first-seen order, and rows arrive newest first, so each folder's place
		// follows the date of its newest image.
		Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
		// With onlyBucketId set, the query is limited to that folder through a bound argument;
		// with null, every image on external storage is read.
		cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
				onlyBucketId == null ? null : MediaStore.Images.Media.BUCKET_ID + " = ?",
				onlyBucketId == null ? null : new String[] { onlyBucketId }, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String imageId = cursor.getString(0);
				String bucketId = cursor.getString(2);
				// A folder is created on its first row and takes its display name from that row.
				ImageBucket bucket = buckets.get(bucketId);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = cursor.getString(3);
					bucket.imageList = new ArrayList<ImageItem>();
					buckets.put(bucketId, bucket);
				}
				ImageItem item = new ImageItem();
				item.imageId = imageId;
				item.sourcePath = cursor.getString(1);
				item.thumbnailPath = thumbnails.get(imageId);
				// Images within a folder stay newest first, so imageList.get(0), used as the
				// cover, is the newest one.
				bucket.imageList.add(item);
				// count grows with each item added, so it always equals imageList's size here.
				bucket.count++;
			}
			cursor.close();
		}
		return buckets;
	}

	/**
	 * 目录列表: 封面(目录中第一张图片), 目录名, 图片数
	 */
	private class BucketAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return bucketList.size();
		}

		@Override
		public Object getItem(int position) {
			return bucketList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(ImageChooseBucketActivity.this, R.layout.layout_listitem_image_bucket, null);
			}
			ImageView coverIv = (ImageView) convertView.findViewById(R.id.image);
			TextView nameTv = (TextView) convertView.findViewById(R.id.name);
			TextView countTv = (TextView) convertView.findViewById(R.id.count);
			ImageBucket bucket = bucketList.get(position);
			nameTv.setText(bucket.bucketName);
			// Shows the count followed by 张, e.g. 12张.
			countTv.setText(bucket.count + "张");
			// Cleared first so a recycled row with no images shows no stale cover.
			coverIv.setImageDrawable(null);
			if (bucket.imageList != null && bucket.imageList.size() > 0) {
				ImageItem cover = bucket.imageList.get(0);
				ImageDisplayer.getInstance(ImageChooseBucketActivity.this).displayBmp(coverIv, cover.thumbnailPath, cover.sourcePath);
			}
			return convertView;
		}
	}
}
