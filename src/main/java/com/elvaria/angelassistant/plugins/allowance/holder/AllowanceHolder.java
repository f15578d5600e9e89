/*
 * Binds one allowance record into a list row. onIinitialledView inflates the row layout and caches
 * the widgets it needs in fields, onInstalledDate fills those cached widgets from an
 * AllowanceEntity, and onWipedData blanks the text views before the row is reused. Because the
 * widgets live in fields, onIinitialledView must run before either of the other two methods on the
 * same holder, so each holder serves one row view at a time.
 */
package com.elvaria.angelassistant.plugins.allowance.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.allowance.bean.AllowanceEntity;
import com.elvaria.anhuiapp.R;

/**
 * 津贴查询view重用
 * */
public class AllowanceHolder implements ViewReusability<AllowanceEntity>{

	/**
	 * Widget references shared by the three callbacks; fields not assigned in onIinitialledView
	 * stay null.
	 */
	private TextView tnameTv=null;
	private ImageView tidentfyTv=null;
	private TextView tstateTv=null;
	private TextView tpriseResultTv=null;
	private TextView tmoneyTv=null;
	private TextView enameTv=null;
	private TextView edepTv=null;
	private TextView eidentfyTv=null;
	private TextView estateTv=null;
	private TextView smoneyTv=null;
	private TextView sdateTv=null;
	private TextView sstateTv=null;
	private LinearLayout teacherLt=null;
	private LinearLayout studentLt=null;
	private LinearLayout educationLt=null;
	
	/**
	 * 实现ViewReusability接口方法
	 * */
	@Override
	public View onIinitialledView(LayoutInflater inflater, AllowanceEntity data, int position) {
		// Inflates without a parent, so the inflater does not apply the root layout parameters
		// here.
		View view = inflater.inflate(R.layout.holder_allowance_item, null);
		//老师布局
		tnameTv = (TextView) view.findViewById(R.id.holder_alliwance_item_name_by_teacher);
		tidentfyTv = (ImageView) view.findViewById(R.id.holder_alliwance_item_usertype_by_teacher);
		tstateTv = (TextView) view.findViewById(R.id.holder_alliwance_item_state_by_student);
		tpriseResultTv = (TextView) view.findViewById(R.id.holder_alliwance_item_prise_result);
		tmoneyTv = (TextView) view.findViewById(R.id.holder_alliwance_item_money_by_teacher);
		return view;
	}

	/**
	 * 实现ViewReusability接口方法
	 * */
	@Override
	public void onInstalledDate(AllowanceEntity data, int poition) {
		// A missing name shows the placeholder text rather than keeping the previous row's name.
		this.tnameTv.setText(data.getUserName() != null ? data.getUserName() : "暂无");
		
		// Maps the user type code to a badge, e.g. "ZYY" selects the zyy logo. An unrecognized
		// code leaves the image as it was, and a null code falls back to the sxs logo.
		if(data.getUserType() != null) {
			if(data.getUserType().equals("SXS"))
				tidentfyTv.setImageResource(R.drawable.usertype_sxs_logo);
			else if(data.getUserType().equals("ZYY"))
				tidentfyTv.setImageResource(R.drawable.usertype_zyy_logo);
			else if(data.getUserType().equals("YJS"))
				tidentfyTv.setImageResource(R.drawable.usertype_yjs_logo);
			else if(data.getUserType().equals("JXS"))
				tidentfyTv.setImageResource(R.drawable.usertype_jxs_logo);
		} else {
			tidentfyTv.setImageResource(R.drawable.usertype_sxs_logo);
		}
		
		// Status and amount are passed to the views as they come, with no null check or
		// placeholder.
		tstateTv.setText(data.getProvideStatus());
		tmoneyTv.setText(data.getProvideAmount());
	}

	@Override
	public void onWipedData(int position) {
		// Clears the name, result and amount text; the badge image and status text stay until the
		// next onInstalledDate overwrites them.
		this.tnameTv.setText("");
		this.tpriseResultTv.setText("");
		this.tmoneyTv.setText("");		
	}

}
