/*
 * Builds and fills one list row showing a person's review summary from an ExamSummaryEntity.
 * onIinitialledView inflates the row and caches eleven views in fields. onInstalledDate then
 * writes the name, the group, a count-and-amount line each for red envelopes and rebates, and six
 * graded counts with a 次 suffix. onWipedData blanks the ten text views. The later two methods rely
 * on the views cached by the first, so that call must come first.
 */
package com.elvaria.angelassistant.plugins.advanceapply.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.advanceapply.bean.ExamSummaryEntity;
import com.elvaria.anhuiapp.R;

public class ExamSummaryHolder implements ViewReusability<ExamSummaryEntity> {
	/**
	 * Looked up from the layout, but nothing here sets an image on it, so it shows whatever the
	 * layout provides.
	 */
	private ImageView userHeaderIv = null;	
	private TextView userNameTv = null; //姓名
	private TextView depNameTv = null; //课题组名称
	private TextView redEnvelopeTv = null; //红包数量
	private TextView rebateTv = null;
	private TextView goodATNum = null; //优秀医疗态度
	private TextView norATNum = null; //良好医疗态度
	private TextView badATNum = null;
	private TextView goodLevelNum = null; //优秀检查水平
	private TextView norLevelNum = null;
	private TextView badLevelNum = null;

	@Override
	public View onIinitialledView(LayoutInflater inflater, ExamSummaryEntity t,
			int position) {
		// Inflated with a null parent, so the root's XML layout params are not applied against any
		// container.
		View convertView = inflater.inflate(R.layout.holder_exam_summary_item, null);
		userHeaderIv = (ImageView) convertView.findViewById(R.id.holder_exam_summary_item_headimage);
		userNameTv = (TextView) convertView.findViewById(R.id.holder_exam_summary_item_username);
		depNameTv = (TextView) convertView.findViewById(R.id.holder_exam_summary_item_depname);
		redEnvelopeTv = (TextView) convertView.findViewById(R.id.holder_exam_summary_item_redenvelope);
		rebateTv = (TextView) convertView.findViewById(R.id.holder_exam_summary_item_rebate);
		goodATNum = (TextView) convertView.findViewById(R.id.holder_exam_summary_item_goodattitude_num);
		norATNum = (TextView) convertView.findViewById(R.id.holder_exam_summary_item_norattitude_num);
		badATNum = (TextView) convertView.findViewById(R.id.holder_exam_summary_item_bodattitude_num);
		goodLevelNum = (TextView) convertView.findViewById(R.id.holder_exam_summary_item_goodlevel_num);
		norLevelNum = (TextView) convertView.findViewById(R.id.holder_exam_summary_item_norlevel_num);
		badLevelNum = (TextView) convertView.findViewById(R.id.holder_exam_summary_item_badlevel_num);
		return convertView;
	}

	@Override
	public void onInstalledDate(ExamSummaryEntity t, int position) {
		userNameTv.setText(t.getUserName());
		depNameTv.setText(t.getCourseDepName());
		// Joins count and amount as "N次，M元". For example, count "2" and amount "50" give "2次，50元".
		redEnvelopeTv.setText(t.getRedEnvelopeCount() + "次，" + t.getRedEnvelopeAmount() + "元");
		// Each rebate part falls back to an empty string, so a null count and a null amount give
		// "次，元".
		rebateTv.setText((t.getRebateCount() != null ? t.getRebateCount() : "") + "次，" + (t.getRebateAmount() != null ? t.getRebateAmount() : "") + "元");
		// Grade counts fall back to "0", so null shows "0次" and "3" shows "3次". The same rule
		// holds for the five lines below.
		goodATNum.setText((t.getAttitudeTowardPatientGood() != null ? t.getAttitudeTowardPatientGood() : "0") + "次");
		norATNum.setText((t.getAttitudeTowardPatientIn() != null ? t.getAttitudeTowardPatientIn() : "0") + "次");
		badATNum.setText((t.getAttitudeTowardPatientBad() != null ? t.getAttitudeTowardPatientBad() : "0") + "次");
		goodLevelNum.setText((t.getInspectionLevelOptimal() != null ? t.getInspectionLevelOptimal() : "0") + "次");
		norLevelNum.setText((t.getInspectionLevelGood() != null ? t.getInspectionLevelGood() : "0") + "次");
		badLevelNum.setText((t.getInspectionLevelDiff() != null ? t.getInspectionLevelDiff() : "0") + "次");
	}

	@Override
	public void onWipedData(int position) {
		// Only text is cleared. The header image and any styling are left as they are.
		userNameTv.setText("");
		depNameTv.setText("");
		redEnvelopeTv.setText("");
		rebateTv.setText("");
		goodATNum.setText("");
		norATNum.setText("");
		badATNum.setText("");
		goodLevelNum.setText("");
		norLevelNum.setText("");
		badLevelNum.setText("");
	}

}
