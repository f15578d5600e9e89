/*
 * Shows a list of BigCasesEntity rows in four layouts chosen by each entity's type: 0 is a title
 * with expandable content, 1 a block of labelled readings, 2 eight value fields, 3 a review entry.
 * setDataSet stores the list and then calls SuperAdapter's setDataSet. getView takes the type at
 * each step. It either inflates a new holder and tags the view with it, or it takes the tagged
 * holder of a recycled view and clears it. In both cases it then fills the holder from the entity.
 * Rows of types 0, 1 and 3 show or hide their body by the entity's isExpand flag, and empty text
 * is shown as a fixed placeholder.
 */
package com.elvaria.angelassistant.plugins.largecase.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.adapters.SuperAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.largecase.bean.BigCasesEntity;
import com.elvaria.anhuiapp.R;

import java.util.List;

public class LargeCasesDetailAdapter extends SuperAdapter {

	/**
	 * Null until setDataSet is called; getCount and getItem treat null as an empty list, giving a
	 * count of 0 and a null item.
	 */
	private List<BigCasesEntity> bigCasesEntities = null;

	public LargeCasesDetailAdapter(Context context) {
		super(context);
	}

	/**
	 * Stores the given list as is, so later changes to that list appear on the next refresh.
	 */
	public void setDataSet(List<BigCasesEntity> bigCasesEntities) {
		this.bigCasesEntities = bigCasesEntities;
		super.setDataSet();
	}

	@Override
	public int getCount() {
		return bigCasesEntities != null ? bigCasesEntities.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return bigCasesEntities != null ? bigCasesEntities.get(position) : null;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every value getItemViewType can return, 0 through 3, because ListView keeps a
		// separate recycle pool per type and expects types below this count.
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		BigCasesEntity bigEntity = (BigCasesEntity) getItem(position);
		// A null entity falls back to type 0; otherwise the entity's own type picks the layout,
		// e.g. getType() returning 3 leads getView to use ReviewViewHolder.
		return bigEntity == null ? 0 : bigEntity
				.getType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder = null;
		SignsViewHolder signsHolder = null;
		PercussViewHolder percussHolder = null;
		ReviewViewHolder reviewHolder = null;
		BigCasesEntity bigEntity = bigCasesEntities.get(position);
		// A null entry gets a blank view with no tag, so nothing is bound to it.
		if (bigEntity == null)
			return new View(context);
		int type = getItemViewType(position);
		// A recycled view without a holder tag, such as the blank view returned for a null entry,
		// cannot be rebound, so a fresh row is inflated instead.
		if (convertView == null || convertView.getTag() == null) {
			// Each branch inflates its layout through the matching holder and stores that holder
			// as the view's tag so a later recycle can find it.
			switch (type) {
			case 0:
				holder = new ViewHolder();
				view = holder.onIinitialledView(inflater, bigEntity, position);
				view.setTag(holder);
				break;
			case 1:
				signsHolder = new SignsViewHolder();
				view = signsHolder.onIinitialledView(inflater, bigEntity,
						position);
				view.setTag(signsHolder);
				break;
			case 2:
				percussHolder = new PercussViewHolder();
				view = percussHolder.onIinitialledView(inflater, bigEntity,
						position);
				view.setTag(percussHolder);
				break;
			case 3:
				reviewHolder = new ReviewViewHolder();
				view = reviewHolder.onIinitialledView(inflater, bigEntity,
						position);
				view.setTag(reviewHolder);
				break;
			default:
				break;
			}
		} else {
			view = convertView;
			// ListView hands back convertViews of the same view type, so the tag can be cast to
			// this type's holder class and its old text cleared before rebinding.
			switch (type) {
			case 0:
				holder = (ViewHolder) view.getTag();
				holder.onWipedData(position);
				break;
			case 1:
				signsHolder = (SignsViewHolder) view.getTag();
				signsHolder.onWipedData(position);
				break;
			case 2:
				percussHolder = (PercussViewHolder) view.getTag();
				percussHolder.onWipedData(position);
				break;
			case 3:
				reviewHolder = (ReviewViewHolder) view.getTag();
				reviewHolder.onWipedData(position);
				break;
			default:
				break;
			}
		}
		// Exactly one of the four holder variables was set above, by the same type value; the
		// entity is bound through that one.
		switch (type) {
		case 0:
			holder.onInstalledDate(bigEntity, position);
			break;
		case 1:
			signsHolder.onInstalledDate(bigEntity, position);
			break;
		case 2:
			percussHolder.onInstalledDate(bigEntity, position);
			break;
		case 3:
			reviewHolder.onInstalledDate(bigEntity, position);
			break;
		default:
			break;
		}
		return view;
	}

	/**
	 * Type 0 row: a title plus a content line that expands or collapses with the entity's isExpand
	 * flag.
	 */
	class ViewHolder implements ViewReusability<BigCasesEntity> {
		private TextView c_title = null;
		private TextView c_content = null;
		private ImageView image_push;
		private View big_title_view;

		@Override
		public View onIinitialledView(LayoutInflater inflater,
				BigCasesEntity item, int position) {
			View view = inflater.inflate(R.layout.item_cases_detail, null);
			c_title = (TextView) view.findViewById(R.id.c_title);
			c_content = (TextView) view.findViewById(R.id.c_content);
			image_push = (ImageView) view.findViewById(R.id.image_push);
			return view;
		}

		@Override
		public void onInstalledDate(BigCasesEntity item, int position) {
			if (item == null)
				return;
			c_title.setText(getString(item.getcTitle()));
			c_content.setText(getString(item.getC_Content()));
			// The arrow drawable follows the expanded state: rotate_title_down while the content
			// is visible, rotate_title_push while it is hidden.
			if(item.isExpand){
				c_content.setVisibility(View.VISIBLE);
				image_push.setBackgroundResource(R.drawable.rotate_title_down);
			}else{
				c_content.setVisibility(View.GONE);
				image_push.setBackgroundResource(R.drawable.rotate_title_push);
			}
		}

		@Override
		public void onWipedData(int position) {
			// Clears only the text; visibility and the arrow are set again by the next
			// onInstalledDate call, which always sets both.
			c_title.setText("");
			c_content.setText("");
		}
	}

	/**
	 * Type 3 row: a heading, a title and a content line, with the content toggled by isExpand in
	 * the same way as the type 0 row.
	 */
	class ReviewViewHolder implements ViewReusability<BigCasesEntity> {
		private TextView r_big_title = null;
		private TextView rc_title = null;
		private TextView rc_content = null;
		private ImageView x_image_push;

		@Override
		public View onIinitialledView(LayoutInflater inflater,
				BigCasesEntity item, int position) {
			View v = inflater.inflate(R.layout.item_cases_review, null);
			r_big_title = (TextView) v.findViewById(R.id.r_big_title);
			rc_title = (TextView) v.findViewById(R.id.rc_title);
			rc_content = (TextView) v.findViewById(R.id.rc_content);
			x_image_push = (ImageView) v.findViewById(R.id.x_image_push);
			return v;
		}

		@Override
		public void onInstalledDate(BigCasesEntity item, int position) {
			if (item == null)
				return;
			r_big_title.setText(getString(item.getR_big_title()));
			rc_title.setText(getString(item.getRc_title()));
			rc_content.setText(getString(item.getRc_content()));
			if(item.isExpand){
				rc_content.setVisibility(View.VISIBLE);
				x_image_push.setBackgroundResource(R.drawable.rotate_title_down);
			}else{
				rc_content.setVisibility(View.GONE);
				x_image_push.setBackgroundResource(R.drawable.rotate_title_push);
			}
		}

		@Override
		public void onWipedData(int position) {
			r_big_title.setText("");
			rc_title.setText("");
			rc_content.setText("");
		}
	}

	/**
	 * Type 1 row: an optional big title, a title, and readings labelled T, C, P and R with two 次分
	 * fields, split over two layouts that expand together.
	 */
	class SignsViewHolder implements ViewReusability<BigCasesEntity> {
		private TextView tz_big_titile = null;
		private TextView tz_title = null;
		private TextView tz_t = null;
		private TextView tz_c = null;
		private TextView tz_p = null;
		private TextView tz_cf1 = null;
		private TextView tz_r = null;
		private TextView tz_cf2 = null;
		private TextView tz_bp = null;
		private LinearLayout cases_linear;
		private LinearLayout cases_linear1;
		private ImageView  t_image_push;

		@Override
		public View onIinitialledView(LayoutInflater inflater,
				BigCasesEntity item, int position) {
			View v = inflater.inflate(R.layout.item_cases_signs, null);
			tz_big_titile = (TextView) v.findViewById(R.id.tz_big_titile);
			tz_title = (TextView) v.findViewById(R.id.tz_title);
			tz_t = (TextView) v.findViewById(R.id.tz_t);
			tz_c = (TextView) v.findViewById(R.id.tz_c);
			tz_p = (TextView) v.findViewById(R.id.tz_p);
			tz_cf1 = (TextView) v.findViewById(R.id.tz_cf1);
			tz_r = (TextView) v.findViewById(R.id.tz_r);
			tz_cf2 = (TextView) v.findViewById(R.id.tz_cf2);
			tz_bp = (TextView) v.findViewById(R.id.tz_bp);
			cases_linear = (LinearLayout) v.findViewById(R.id.cases_linear);
			cases_linear1 =(LinearLayout) v.findViewById(R.id.cases_linear1);
			t_image_push = 	(ImageView) v.findViewById(R.id.t_image_push);
			return v;
		}

		@Override
		public void onInstalledDate(BigCasesEntity item, int position) {
			if (item == null)
				return;
			// The big title is set only when it is non-null. Otherwise the view is hidden.
			if(item.getBigTitle() != null){
				tz_big_titile.setVisibility(View.VISIBLE);
				tz_big_titile.setText(getString(item.getBigTitle()));
			}else{
				tz_big_titile.setVisibility(View.GONE);
			}
			tz_title.setText(getString(item.getcTitle()));
			
			
			// Each reading is prefixed with its label, so an empty T value shows "T: " followed by
			// the placeholder text from getString.
			tz_t.setText("T: " + getString(item.getCtgjcSmtzT()));
			if(item.getCtgjcSmtzC() == null){
				tz_c.setText("");
			}
			tz_c.setText("C: " +getString(item.getCtgjcSmtzC()));

			tz_p.setText("P:" + getString(item.getCtgjcSmtzP()));
			tz_cf1.setText("次分:" + getString(item.getCtgjcSmtzCf1()));
			tz_r.setText("R: " + getString(item.getCtgjcSmtzR()));
			tz_cf2.setText("次分:" + getString(item.getCtgjcSmtzCf2()));

			
			// Both reading groups follow the single isExpand flag, so they always open and close
			// together along with the arrow.
			if(item.isExpand){
				cases_linear.setVisibility(View.VISIBLE);
				cases_linear1.setVisibility(View.VISIBLE);
				t_image_push.setBackgroundResource(R.drawable.rotate_title_down);
				
			}else{
				cases_linear.setVisibility(View.GONE);
				cases_linear1.setVisibility(View.GONE);

				t_image_push.setBackgroundResource(R.drawable.rotate_title_push);
			}
			
			
		}

		@Override
		public void onWipedData(int position) {

			// Resets each field to its bare label rather than to empty text; the big title is left
			// alone because onInstalledDate either replaces its text or hides it.
			tz_title.setText("");
			tz_t.setText("T:");
			tz_c.setText("C:");
			tz_p.setText("P:");
			tz_cf1.setText("次分:");
			tz_r.setText("R:");
			tz_cf2.setText("次分");
		}
	}

	/**
	 * Type 2 row: eight text fields, kz_y1 to kz_y4 and kz_z1 to kz_z4, each filled from its own
	 * entity getter; this row has no expand state.
	 */
	class PercussViewHolder implements ViewReusability<BigCasesEntity> {
		private TextView kz_y1;
		private TextView kz_z1;
		private TextView kz_y2;
		private TextView kz_z2;
		private TextView kz_y3;
		private TextView kz_z3;
		private TextView kz_y4;
		private TextView kz_z4;

		@Override
		public View onIinitialledView(LayoutInflater inflater,
				BigCasesEntity item, int position) {
			View v = inflater.inflate(R.layout.item_cases_percuss, null);
			kz_y1 = (TextView) v.findViewById(R.id.kz_y1);
			kz_y2 = (TextView) v.findViewById(R.id.kz_y2);
			kz_y3 = (TextView) v.findViewById(R.id.kz_y3);
			kz_y4 = (TextView) v.findViewById(R.id.kz_y4);
			kz_z1 = (TextView) v.findViewById(R.id.kz_z1);
			kz_z2 = (TextView) v.findViewById(R.id.kz_z2);
			kz_z3 = (TextView) v.findViewById(R.id.kz_z3);
			kz_z4 = (TextView) v.findViewById(R.id.kz_z4);
			return v;
		}

		@Override
		public void onInstalledDate(BigCasesEntity item, int position) {
			if (item == null)
				return;
			// Every field goes through getString, so a null or empty value shows the placeholder
			// instead of a blank cell.
			kz_y1.setText(getString(item.getCtgjcKzy1()));
			kz_y2.setText(getString(item.getCtgjcKzy2()));
			kz_y3.setText(getString(item.getCtgjcKzy3()));
			kz_y4.setText(getString(item.getCtgjcKzy4()));
			kz_z1.setText(getString(item.getCtgjcKzz1()));
			kz_z2.setText(getString(item.getCtgjcKzz2()));
			kz_z3.setText(getString(item.getCtgjcKzz3()));
			kz_z4.setText(getString(item.getCtgjcKzz4()));
		}

		@Override
		public void onWipedData(int position) {
			kz_y1.setText("");
			kz_y2.setText("");
			kz_y3.setText("");
			kz_y4.setText("");
			kz_z1.setText("");
			kz_z2.setText("");
			kz_z3.setText("");
			kz_z4.setText("");
		}

	}

	/**
	 * Text that TextUtils.isEmpty reports as null or zero length becomes the fixed placeholder;
	 * any other string is returned unchanged.
	 */
	private String getString(String message) {
		return TextUtils.isEmpty(message) ? "暂无数据" : message;
	}

}
