/*
 * Binds one record row. onIinitialledView inflates record_item and keeps its seven views in
 * fields. onInstalledDate then fills those views from a RecordEntity, so it must follow
 * onIinitialledView on the same holder. roleGroup decides what the creator line shows. Keywords in
 * functionTitle decide which entity fields fill the three shared columns, so one layout serves
 * both record kinds. The approval state chooses the status text, color and icon.
 */
package com.elvaria.angelassistant.plugins.rotate.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.rotate.bean.RecordEntity;
import com.elvaria.anhuiapp.R;

public class RecordHolder implements ViewReusability<RecordEntity> {
	/** 创建者及部门 */
	private TextView creatorTv = null;
	/** 手术名称或疾病名称 */
	private TextView diseaseNameTv = null;
	/** 病例编号或临床类型 */
	private TextView caseNumberTv = null;
	/** 管床时间或临床时间 */
	private TextView tubeTimeTv = null;
	/** 带教老师 */
	private TextView teacherNameTv = null;
	/** 记录审批状态文本表示 */
	private TextView stateTv = null;// 状态说明
	/** 记录审批状态图标 */
	private ImageView stateIv = null;
	/** 角色组 */
	private String roleGroup = null;
	/** 功能标题 */
	private String functionTitle = null;
	/** 上下文 */
	private Context context = null;
	
	/**
	 * roleGroup and functionTitle are read on every bind through equals and contains, so both must
	 * be non-null.
	 */
	public RecordHolder(String roleGroup, String functionTitle, Context context) {
		super();
		this.roleGroup = roleGroup;
		this.functionTitle = functionTitle;
		this.context = context;
	}

	/**
	 * Each call inflates a fresh view and overwrites the cached references, so the holder drives
	 * only the row it inflated last.
	 */
	@Override
	public View onIinitialledView(LayoutInflater inflater, RecordEntity e,
			int position) {
		// 获取布局文件
		View convertView = inflater.inflate(R.layout.record_item, null);
		// 初始化各个控件
		creatorTv = (TextView) convertView
				.findViewById(R.id.record_item_creator_and_depname);
		diseaseNameTv = (TextView) convertView
				.findViewById(R.id.record_item_clinicalname_or_diseasename);
		caseNumberTv = (TextView) convertView
				.findViewById(R.id.record_item_clinicaltype_or_casenumber);
		teacherNameTv = (TextView) convertView
				.findViewById(R.id.record_item_teachername);
		tubeTimeTv = (TextView) convertView
				.findViewById(R.id.record_item_tubetime_or_clinicaltime);
		stateTv = (TextView) convertView.findViewById(R.id.record_item_state);
		stateIv = (ImageView) convertView
				.findViewById(R.id.record_item_state_img);
		return convertView;
	}

	@Override
	public void onInstalledDate(RecordEntity t, int position) {
		// 创建者及部门
		if (roleGroup.equals("1")) {
			creatorTv.setText(t.getCreateUserName() + " - " + t.getDepName());
		} else if (roleGroup.equals("2")) {
			creatorTv.setText(t.getCreateUserName());
		} else if (roleGroup.equals("3")) {
			creatorTv.setText(t.getDepName());
		}
		// 手术名称或疾病名称、病例编号或临床类型、管床时间或临床时间
		if (functionTitle.contains("管床记录") || functionTitle.contains("抢救记录")) {
			// 手术名称或疾病名称
			diseaseNameTv.setText(t.getDiseaseName());
			// 病例编号
			caseNumberTv.setText(t.getCaseNumber());
			// 管床时间
			tubeTimeTv.setText(t.getTubeTime());
		} else if (functionTitle.contains("临床操作记录")) {
			// 临床名称
			diseaseNameTv.setText(t.getClinicalName());
			// 临床时间
			tubeTimeTv.setText(t.getClinicalTime());
			// 临床类型
			if (t.getClinicalType() != null) {
				// A type other than these three codes leaves caseNumberTv unchanged; a null type
				// shows the placeholder instead.
				if (t.getClinicalType().equals("WATCH")) {
					caseNumberTv.setText("观摩");
				} else if (t.getClinicalType().equals("MAIN_COMPLETED")) {
					caseNumberTv.setText("主要完成");
				} else if (t.getClinicalType().equals("ASSISTANT")) {
					caseNumberTv.setText("助手");
				}
			} else {
				caseNumberTv.setText("暂无");
			}
		}
		// 记录审批状态文本表示
		if (t.getState().equals("NO_SUBMIT")) {
			stateTv.setText("未上报");
			stateTv.setTextColor(context.getResources().getColor(R.color.order_state_orange));
			stateIv.setImageResource(R.drawable.rotate_state_ungoing);
		} else if (t.getState().equals("SUBMIT")) {
			stateTv.setText("未审核");
			stateTv.setTextColor(context.getResources().getColor(R.color.rotate_state_going));
			stateIv.setImageResource(R.drawable.rotate_state_going);
		} else if (t.getState().equals("REJECT")) {
			stateTv.setText("已驳回");
			stateTv.setTextColor(context.getResources().getColor(R.color.red));
			stateIv.setImageResource(R.drawable.rotate_state_unmanage);
		} else if (t.getState().equals("PASS")) {
			stateTv.setText("已通过");
			stateTv.setTextColor(context.getResources().getColor(R.color.order_state_green));
			stateIv.setImageResource(R.drawable.rotate_state_allfinished);
		}
		// 带教老师
		teacherNameTv.setText(t.getTeacherName());
	}

	/**
	 * Nothing is cleared between binds; each bind overwrites only the views its branches reach.
	 */
	@Override
	public void onWipedData(int position) {
	}
	
	
}
