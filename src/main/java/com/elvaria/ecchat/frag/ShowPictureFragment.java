/*
 * Shows one remote picture in a zoomable PhotoView. The URL goes into the argument bundle in
 * newInstance and is read back in onCreate. It is then handed to a LoadPictureTask started in
 * onActivityCreated, after onCreateView has inflated the image and spinner views. The spinner
 * shows while loading; onPostExecute either sets the bitmap and hides the spinner or leaves the
 * spinner visible when no bitmap arrived. Tapping the photo finishes the hosting activity.
 */
package com.elvaria.ecchat.frag;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.core.SuperAsyncTask;
import com.elvaria.ecchat.utils.DemoUtils;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 
 * 显示网络大图的Fragment，<br>
 * 使用PhotoView来显示获取到的图片，<br>
 * 单击屏幕退出该Activity。
 * 
 */
public class ShowPictureFragment extends Fragment {
	// 要加载的图片的URL
	private String pictureUrl = null;
	private PhotoView pictureView = null;
	private ProgressBar progressBar = null;
	// 加载图片的异步任务对象
	private LoadPictureTask loadPictureTask = null;

	/**
	 * Stores the URL under the "url" argument key, which onCreate reads back, so the two keys must
	 * match; arguments are kept by the framework when the fragment is re-created.
	 */
	public static ShowPictureFragment newInstance(String url) {
		ShowPictureFragment fragment = new ShowPictureFragment();
		Bundle argument = new Bundle();
		argument.putString("url", url);
		fragment.setArguments(argument);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取要加载的图片的URL
		pictureUrl = getArguments() == null ? null : getArguments().getString("url");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_show_picture, container, false);
		pictureView = (PhotoView) v.findViewById(R.id.image);
		// 设置单击退出Activity
		pictureView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

			@Override
			public void onPhotoTap(View view,float x,float y) {
				// A tap anywhere on the photo closes the whole activity, not only this fragment.
				getActivity().finish();
			}
		});
		progressBar = (ProgressBar) v.findViewById(R.id.loading);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 开始加载图片
		loadPictureTask = new LoadPictureTask(getActivity());
		loadPictureTask.execute(pictureUrl);
		// 显示等待框
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	private class LoadPictureTask extends SuperAsyncTask<Bitmap> {

		public LoadPictureTask(Context context) {
			super(context);

		}

		@Override
		protected Bitmap doInBackground(String... params) {
			// 图片URL不为null
			if (!TextUtils.isEmpty(params[0]) && !TextUtils.isEmpty(params[0]))
				return DemoUtils.getSuitableBitmap(params[0]);
			else
				return null;

		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// Any exception while applying the result is handled like a missing bitmap, leaving
			// the spinner shown.
			try {
				if (result != null) {
					if (pictureView != null) {
						// 加载到图片
						pictureView.setImageBitmap(result);
						// 让等待框消失
						if (progressBar != null)
							progressBar.setVisibility(View.GONE);
					}else{
						// 让等待框消失
						if (progressBar != null)
							progressBar.setVisibility(View.GONE);
					}
				} else {
					// 没有加载到图片，更新等待框
					if (progressBar != null) {
						// On failure the spinner is made visible rather than hidden, so a failed
						// load looks the same as one still running.
						progressBar.setVisibility(View.VISIBLE);
					}
				}
			} catch (Exception ex) {
				// 没有加载到图片，更新等待框
				if (progressBar != null) {
					progressBar.setVisibility(View.VISIBLE);
				}
			}

		}

	}
}
