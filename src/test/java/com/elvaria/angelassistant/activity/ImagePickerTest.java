/*
 * Walks the image picking flow. Four images go into the media store, the bucket list shows their
 * two folders, and the DCIM bucket is opened with room for two images. Three taps pick only two
 * and show the limit toast, and finishing fills Constants.AddImageList. The zoom screen then
 * deletes the current image from that same static list. Because the list is shared across tests,
 * it is cleared first.
 */
package com.elvaria.angelassistant.activity;

import static com.elvaria.angelassistant.support.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvaria.angelassistant.bean.ImageItem;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.anhuiapp.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** 相册选图: 选目录、选图(有上限)、完成后交给调用方; 预览删除 */
@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {

	@Test
	public void chooseBucketPickImagesAndZoom() {
		// 设备媒体库里的图片 (Robolectric 的媒体库不给目录 id, 由这里给): DCIM 目录 3 张, Pictures 目录 1 张
		Constants.AddImageList.clear();
		// Each row holds a display name, a relative path and a bucket id. Three images share
		// bucket 1, so the list shows two buckets, and DCIM counts 3.
		String[][] images = { { "a.jpg", "DCIM/Camera/", "1" }, { "b.jpg", "DCIM/Camera/", "1" },
				{ "c.jpg", "DCIM/Camera/", "1" }, { "d.jpg", "Pictures/Screenshots/", "2" } };
		for (int i = 0; i < images.length; i++) {
			ContentValues v = new ContentValues();
			v.put(MediaStore.Images.Media.DISPLAY_NAME, images[i][0]);
			v.put(MediaStore.Images.Media.RELATIVE_PATH, images[i][1]);
			v.put(MediaStore.Images.Media.BUCKET_ID, images[i][2]);
			// Each image gets a different modified date: 100, 99, 98 and 97 as i rises.
			v.put(MediaStore.Images.Media.DATE_MODIFIED, 100 - i);
			RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		}
		Activity buckets = Robolectric.buildActivity(ImageChooseBucketActivity.class,
				new Intent().putExtra("can_add_image_size", 2)).setup().get();
		ListView bucketList = (ListView) buckets.findViewById(R.id.listview);
		assertEquals(2, bucketList.getAdapter().getCount());
		// Builds the first row through the adapter instead of reading the list's children, so no
		// layout pass is needed.
		View first = bucketList.getAdapter().getView(0, null, bucketList);
		assertEquals("DCIM", ((TextView) first.findViewById(R.id.name)).getText().toString());
		assertEquals("3张", ((TextView) first.findViewById(R.id.count)).getText().toString());

		AppTestSupport.clickItem(bucketList, 0);
		// The bucket click starts ImageChooseActivity for a result, and that same intent is used
		// to build the picker.
		ShadowActivity.IntentForResult choose = shadowOf(buckets).getNextStartedActivityForResult();
		Activity picker = Robolectric.buildActivity(ImageChooseActivity.class, choose.intent).setup().get();
		assertEquals("DCIM", text(picker, R.id.common_titlebar_title));
		GridView grid = (GridView) picker.findViewById(R.id.gridview);
		// Taps positions 0, 2 and then 1. The third tap would make three images, so the toast
		// appears and the counter stays at 2/2.
		AppTestSupport.clickItem(grid, 0);
		AppTestSupport.clickItem(grid, 2);
		AppTestSupport.clickItem(grid, 1);
		assertEquals("最多选择2张图片", ShadowToast.getTextOfLatestToast());
		assertEquals("完成(2/2)", text(picker, R.id.common_titlebar_assistant));
		picker.findViewById(R.id.common_titlebar_assistant).performClick();
		assertEquals(2, Constants.AddImageList.size());
		// Index 1 holds c, the image tapped at grid position 2.
		assertTrue(Constants.AddImageList.get(1).sourcePath.contains("/DCIM/Camera/c"));
		// Hands the picker's result code back to the bucket screen, which then finishes itself.
		shadowOf(buckets).receiveResult(choose.intent, shadowOf(picker).getResultCode(), null);
		assertTrue(buckets.isFinishing());

		// 调用方把已选图片交给预览页, 删除当前一张
		Activity zoom = Robolectric.buildActivity(ImageChooseZoomActivity.class, new Intent()
				.putExtra("image_list", new ArrayList<ImageItem>(Constants.AddImageList))
				.putExtra("current_img_position", 1)).setup().get();
		// Position 1 of a two-item list shows as 2/2.
		assertEquals("2/2", text(zoom, R.id.common_titlebar_title));
		// Deleting the current image removes c from the shared Constants.AddImageList. Only a
		// remains, and the title becomes 1/1.
		zoom.findViewById(R.id.common_titlebar_assistant).performClick();
		assertEquals(1, Constants.AddImageList.size());
		assertTrue(Constants.AddImageList.get(0).sourcePath.contains("/DCIM/Camera/a"));
		assertEquals("1/1", text(zoom, R.id.common_titlebar_title));
	}
}
