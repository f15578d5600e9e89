/*
 * Backs a list or grid of chat expressions built from a list of expression names, showing each
 * name either as an animated image or as plain text. Names containing "[witcure_qq" or
 * "[witcure_gif" get view type 0 and a DynamicHolder, which looks up a resource id in the shared
 * expression map. All other names get type 1 and a StaticHolder, which shows the name as text.
 * getView builds a holder for a fresh row or wipes the holder of a recycled row, then binds the
 * current name in both cases.
 */
package com.elvaria.ecchat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.kits.LocalConstants;
import com.elvaria.ecchat.view.DynamicImageView;
import com.elvaria.ecchat.view.ExpressionTextView;

import java.util.List;
import java.util.Map;

public class TextExpressionAdapter extends SuperAdapter {

	/**
	 * Set only by setDataSet, where it points at the shared LocalConstants map; until then getView
	 * returns no row.
	 */
	public Map<String, Integer> expressionMap = null;
	public List<String> lsExpressionNames = null;

	public TextExpressionAdapter(Context context) {
		super(context);
	}

	/**
	 * A null list is ignored, so the previous names and map stay in place.
	 */
	public void setDataSet(List<String> datas) {
		if (datas != null) {
			this.lsExpressionNames = datas;
			this.expressionMap = LocalConstants.allExpressionKeyValue;
			super.setDataSet();
		}
	}

	@Override
	public int getCount() {
		// Falls back to the base adapter's count until names have been set.
		return lsExpressionNames != null ? lsExpressionNames.size() : super.getCount();
	}

	@Override
	public Object getItem(int position) {
		return lsExpressionNames != null ? lsExpressionNames.get(position) : super.getItem(position);
	}

	@Override
	public int getItemViewType(int position) {
		// -1 means no names are set yet, and getView returns no row for it.
		int type = -1;
		if (lsExpressionNames == null) {
			return type;
		} else {
			String expression = lsExpressionNames.get(position);
			// Example: "[witcure_gif3]" gives type 0, while "smile" or an empty name gives type 1.
			if (!TextUtils.isEmpty(expression)
					&& (expression.contains("[witcure_qq") || expression.contains("[witcure_gif"))) {
				type = 0;// 动态表情type=0
			} else {
				type = 1;// 静态表情type=1
			}
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the two holder types, so a row recycled for type 0 always carries a
		// DynamicHolder and the casts on getTag hold.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int expType = getItemViewType(position);

		if (lsExpressionNames == null || expressionMap == null) {
			return null;
		}
		String keyValue = lsExpressionNames.get(position);
		if (TextUtils.isEmpty(keyValue) || (expType == -1) || expType > 2) {
			return null;
		}
		// A null convertView means a fresh row: the matching holder inflates it and is stored as
		// the view's tag so recycling can find it again.
		if (convertView == null) {
			switch (expType) {
			case 0:
				DynamicHolder mDynamicHolder = new DynamicHolder();
				convertView = mDynamicHolder.onIinitialledView(inflater, keyValue, position);
				convertView.setTag(mDynamicHolder);

				break;
			case 1:
				StaticHolder mStaticHolder = new StaticHolder();
				convertView = mStaticHolder.onIinitialledView(inflater, keyValue, position);
				convertView.setTag(mStaticHolder);
				break;

			default:
				break;
			}
		} else {
			// A recycled row keeps its holder in the tag, and that holder is reset before the new
			// name is bound.
			switch (expType) {
			case 0:
				DynamicHolder mDynamicHolder = (DynamicHolder) convertView.getTag();
				mDynamicHolder.onWipedData(position);
				break;
			case 1:
				StaticHolder mStaticHolder = (StaticHolder) convertView.getTag();
				mStaticHolder.onWipedData(position);
				break;

			default:
				break;
			}

		}

		// Runs for both fresh and recycled rows, so the name is bound only after a view and holder
		// exist.
		switch (expType) {
		case 0:
			DynamicHolder mDynamicHolder = (DynamicHolder) convertView.getTag();
			mDynamicHolder.onInstalledDate(keyValue, position);
			break;
		case 1:
			StaticHolder mStaticHolder = (StaticHolder) convertView.getTag();
			mStaticHolder.onInstalledDate(keyValue, position);
			break;

		default:
			break;
		}
		return convertView;
	}

	/**
	 * 动态表情的Holder
	 */
	class DynamicHolder implements ViewReusability<String> {

		private DynamicImageView dynamicGifView = null;

		@Override
		public View onIinitialledView(LayoutInflater inflater, String entity, int position) {
			View convertView = inflater.inflate(R.layout.layout_listitem_chat_emoticon_dynamic, null);
			dynamicGifView = (DynamicImageView) convertView.findViewById(R.id.emote_item_gif_image);

			return convertView;
		}

		@Override
		public void onWipedData(int position) {

		}

		@Override
		public void onInstalledDate(String entity, int position) {
			// A name missing from the map, or mapped to null, leaves the image untouched, so a
			// recycled row keeps showing its previous expression.
			if (expressionMap != null && expressionMap.size() > 0) {
				if (expressionMap.containsKey(entity)) {
					Integer id = expressionMap.get(entity);
					if (id != null) {
						try {
							synchronized (dynamicGifView) {
								dynamicGifView.setVisibility(View.VISIBLE);
								dynamicGifView.setMovieResource(id);
							}
						} catch (NullPointerException e) {
							dynamicGifView.setVisibility(View.GONE);
						}
					}
				}
			}

		}

	}

	class StaticHolder implements ViewReusability<String> {

		private ExpressionTextView textMessage = null;

		@Override
		public View onIinitialledView(LayoutInflater inflater, String entity, int position) {
			View convertView = inflater.inflate(R.layout.layout_griditem_chat_text, null);
			textMessage = (ExpressionTextView) convertView.findViewById(R.id.message_etv_msgtext);

			return convertView;
		}

		@Override
		public void onWipedData(int position) {
			// Clears the previous name before the new one is bound.
			textMessage.setText("");
		}

		@Override
		public void onInstalledDate(String entity, int position) {
			textMessage.setText(entity);
		}

	}

	/**
	 * Resolves a drawable name to its resource id in this app's package; Resources.getIdentifier
	 * returns 0 when no such drawable exists.
	 */
	public int getResource(String imageName) {
		return context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
	}

}
