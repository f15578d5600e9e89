/*
 * Shows emoticon cells from a list of expression names, choosing a static or animated cell by a
 * substring in each name and loading the image through a shared name-to-resource-id map.
 * setDataSet stores the names, takes the map from LocalConstants.allExpressionKeyValue and
 * redraws; before that, count and item come from SuperAdapter (0 and null). getView builds a
 * holder for each new cell and keeps it in the view tag, recovers it from the tag on reuse, then
 * binds the name. Both holders bind through setMovieResource on a DynamicImageView.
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

import java.util.List;
import java.util.Map;

/**
 * 表情适配器
 */
public class ExpressionAdapter extends SuperAdapter {
	
	/**
	 * View type values from getItemViewType; 0 and 1 fall inside the range 0 to
	 * getViewTypeCount()-1 that the list framework accepts for recycling.
	 */
	private final int FLAG_EMOTE_STATIC  = 0;   //1.静态表情视图
	private final int FLAG_EMOTE_DYNAMIC = 1;   //2.动态表情视图
	/**
	 * Also used as the view type count, so it must stay equal to the number of real types (static
	 * and dynamic).
	 */
	private final int FLAG_EMOTE_MAX     = 2;   //3.上限
	/**
	 * Returned for names matching neither pattern; getView returns no view for these.
	 */
	private final int FLAG_EMOTE_INVALID = -1;  //3.无效
	/**
	 * Maps an expression name to a resource id; it is the same map object as
	 * LocalConstants.allExpressionKeyValue and stays null until setDataSet runs.
	 */
	public Map<String, Integer> expressionMap = null;
	public List<String> lsExpressionNames     = null;
	
	
	public ExpressionAdapter(Context context) {
		super(context);
	}

	
	public void setDataSet(List<String>  expressions) {
		// A null list is ignored, so the previous names and map stay in place and no redraw
		// happens.
		if(expressions != null) {
			this.lsExpressionNames = expressions;
			this.expressionMap     = LocalConstants.allExpressionKeyValue;
			super.setDataSet();
		}
	}
	
	@Override
	public int getCount() {
		return lsExpressionNames != null ? lsExpressionNames.size() : super.getCount();
	}
	
	@Override
	public Object getItem(int position) {
		return lsExpressionNames != null ? lsExpressionNames.get(position) : super.getItem(position);
	}
	
	@Override
	public int getItemViewType(int position) {
		// The "witcure_qq" test runs first, so a name containing both substrings is static; for
		// example "witcure_gif_2" gives 1, and an empty name gives -1.
		int flag = FLAG_EMOTE_INVALID;
		if(lsExpressionNames != null) {
			String expressionName = lsExpressionNames.get(position);
			if(!TextUtils.isEmpty(expressionName) && expressionName.contains("witcure_qq")) {
				flag = FLAG_EMOTE_STATIC;
			} else if(!TextUtils.isEmpty(expressionName) && expressionName.contains("witcure_gif")) {
				flag = FLAG_EMOTE_DYNAMIC;
			}
		}
		return flag;
	} 
	
	@Override
	public int getViewTypeCount() {
		return FLAG_EMOTE_MAX;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = null;
		String expressionName = null;
		
		final int flag_type = getItemViewType(position);
		// The name is read only inside this condition, after both collections are known non-null;
		// a missing list or map, an empty name or an invalid type yields a null view.
		if(lsExpressionNames == null || expressionMap == null || (
			TextUtils.isEmpty((expressionName = lsExpressionNames.get(position))) 
			|| flag_type == FLAG_EMOTE_INVALID || flag_type > FLAG_EMOTE_MAX)) 
		return view;
		
		// New cell: the holder inflates the layout for its type and is kept in the tag, so a
		// recycled view can find it again.
		if(convertView == null) {
			switch (flag_type) {
				case FLAG_EMOTE_STATIC:  //静态视图
					StaticHolder emoteStaticHolder = new StaticHolder();
					view = emoteStaticHolder.onIinitialledView(inflater, expressionName, position);
					view.setTag(emoteStaticHolder);
				    break;
				    
				case FLAG_EMOTE_DYNAMIC: //动态视图
					DynamicHolder emoteDynamicHolder = new DynamicHolder();
					view = emoteDynamicHolder.onIinitialledView(inflater, expressionName, position);
					view.setTag(emoteDynamicHolder);
				    break;
				    
				default:
				    break;
			}
		} else {
			// The list recycles only views of the same type, so the tag can be cast to the holder
			// matching flag_type.
			view = convertView;
		
			switch (flag_type) {
				case FLAG_EMOTE_STATIC:  //静态视图
					StaticHolder emoteStaticHolder = (StaticHolder) view.getTag();
					emoteStaticHolder.onWipedData(position);
					break;
				case FLAG_EMOTE_DYNAMIC: //动态视图
					DynamicHolder emoteDynamicHolder = (DynamicHolder) view.getTag();
					emoteDynamicHolder.onWipedData(position);
					break;
			    default:
			         break;
			}
		}
		
		
		// Runs for both new and recycled cells, so every cell is bound to the current name.
		switch (flag_type) {
			case FLAG_EMOTE_STATIC:  //静态视图
			    StaticHolder emoteStaticHolder = (StaticHolder) view.getTag();
			    emoteStaticHolder.onInstalledDate(expressionName, position);
				break;
				
			case FLAG_EMOTE_DYNAMIC: //动态视图
				DynamicHolder emoteDynamicHolder = (DynamicHolder) view.getTag();
				emoteDynamicHolder.onInstalledDate(expressionName, position);
			    break;
		    default:
			    break;
		}
		
		return view;
	}	
	
	/**
	 * Looks a drawable up by name in this app's package; Resources.getIdentifier returns 0 when no
	 * such drawable exists.
	 */
	public int getResource(String imageName) {
		  return context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());  
	 }
	
	
	
	/**
	 * 动态表情布局优化
	 */
	class DynamicHolder implements ViewReusability<String> {

		/**
		 * Set when the layout is inflated and reused on every later bind of this cell.
		 */
		private DynamicImageView dynamicGifView = null;
		
		@Override
		public View onIinitialledView(LayoutInflater inflater, String expression, int position) {
			View convertView = inflater.inflate(R.layout.layout_listitem_chat_emoticon_dynamic, null);
			dynamicGifView = (DynamicImageView) convertView.findViewById(R.id.emote_item_gif_image);
			return convertView;
		}

		@Override
		public void onInstalledDate(String expression, int position) {
			// Binds only when the name is a key in the map with a non-null id; otherwise the view
			// keeps whatever it showed before.
			final boolean flag = expressionMap != null && expressionMap.size() > 0 && expressionMap.containsKey(expression);
			if(flag) {
				 Integer resId = expressionMap.get(expression);
				 if(resId != null) {
					 try {
						synchronized (dynamicGifView) {
							dynamicGifView.setMovieResource(resId);
						}
					} catch (NullPointerException e) {
						dynamicGifView.setVisibility(View.GONE);
					}
				 }
			}
		}

		/**
		 * Does nothing, so a recycled cell keeps its old image until onInstalledDate sets a new
		 * resource.
		 */
		@Override
		public void onWipedData(int position) {
		}
	}
	
	/**
	 * 静态表情布局控制
	 */
	class StaticHolder implements ViewReusability<String> {
		
		/**
		 * The static layout also holds a DynamicImageView, so static and animated cells bind the
		 * same way.
		 */
		private DynamicImageView dynamicGifView = null;

		@Override
		public View onIinitialledView(LayoutInflater inflater, String expression, int position) {
			View convertView = inflater.inflate(R.layout.layout_listitem_chat_emoticon_static, null);
			dynamicGifView = (DynamicImageView) convertView.findViewById(R.id.emote_item_iv_image);
			return convertView;
		}

		@Override
		public void onInstalledDate(String expression, int position) {
			
			final boolean flag = expressionMap != null && 
					expressionMap.size() > 0 && 
					expressionMap.containsKey(expression);
			if(flag) {
				 final Integer resId = expressionMap.get(expression);
				 if(resId != null) {
					 try {
						synchronized (dynamicGifView) {
							dynamicGifView.setMovieResource(resId);
						}
					} catch (NullPointerException e) {
						dynamicGifView.setVisibility(View.GONE);
					}
				 }
			}
		}

		@Override
		public void onWipedData(int position) {
		}
	}
}
