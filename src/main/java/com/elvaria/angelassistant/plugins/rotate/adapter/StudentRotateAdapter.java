/*
 * Shows a student's rotation departments as list rows. Each row has a time span, department name,
 * planned length, teacher or report state, and a status label and icon picked from the item's
 * podState. Rows are reused through a ViewHolder kept in the view tag. userType switches the
 * length unit between weeks and months, and userId chooses how the teacher and report-code fields
 * are shown. When userId is 0, the report-code text opens a dialog with a QR code that
 * cretaeBitmap draws from an address carrying the item's podId.
 */
package com.elvaria.angelassistant.plugins.rotate.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.plugins.rotate.bean.RotaryDept;
import com.elvaria.angelassistant.selfViews.CircleImageView;
import com.elvaria.anhuiapp.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.List;

public class StudentRotateAdapter extends BaseAdapter {
	// 数据源
	private List<RotaryDept> lsRotateEntities = null;
	private Context context = null;
	private static final int IMAGE_HALFWIDTH = 30;
	private Bitmap mBitmap = null;
	/**
	 * Zero selects the getView branch that can show the report-code view; any other value shows
	 * only teacher names or the report text.
	 */
	private long userId = 0;
	// 登录用户类型
	private String userType = null;

	public StudentRotateAdapter(Context context, long userId) {
		this.context = context;
		this.userId = userId;
	}
	
	
	/**
	 * SXS 实习生，轮转周与轮转月的切换<br> 
	 * @return
	 */
	public String getUserType() {
		return userType;
	}

	/**
	 * 登录用户类型
	 *
	 * @param _userType
	 */
	public void setUserType(String _userType) {
		userType = _userType;
	}

	/**
	 * 方法作用:填充数据源
	 * 
	 * @param lsRotateEntities
	 */
	public void setDataSet(List<RotaryDept> lsRotateEntities) {
		// A null list is ignored, but an empty one is accepted and triggers a refresh that leaves
		// getCount at 0.
		if (lsRotateEntities != null) {
			this.lsRotateEntities = lsRotateEntities;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {

		return lsRotateEntities != null ? lsRotateEntities.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// getItem returns null when no data is set; getView reads lsRotateEntities directly and
		// relies on being called only while getCount is above zero.
		return lsRotateEntities != null ? lsRotateEntities.get(position) : null;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row inflates the layout and looks up all seven child views once, storing them in a
		// ViewHolder tag; a recycled row takes the holder back from its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_listitem_student_rotate, null);
			viewHolder.tvRotateTime = (TextView) convertView
					.findViewById(R.id.layout_listitem_student_rotate_time);
			viewHolder.tvRotateDepName = (TextView) convertView
					.findViewById(R.id.layout_listitem_student_rotate_depname);
			viewHolder.ivRotateStatus = (CircleImageView) convertView
					.findViewById(R.id.layout_listitem_student_rotate_stateimg);
			viewHolder.tvRotateTS = (TextView) convertView
					.findViewById(R.id.layout_listitem_student_rotate_ts);
			viewHolder.tvRotateState = (TextView) convertView
					.findViewById(R.id.layout_listitem_student_rotate_state);
			viewHolder.teacherTv = (TextView) convertView
					.findViewById(R.id.layout_listitem_student_rotate_teacher);
			viewHolder.reportCodeTv = (TextView) convertView
					.findViewById(R.id.layout_listitem_student_rotate_report_code);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();
		// 轮转时间
		String strRotateTime = lsRotateEntities.get(position).getBeginTime()
				+ "至" + lsRotateEntities.get(position).getEndTime();
		// strRotateTime is the begin time, the separator 至, then the end time; for begin "A" and
		// end "B" the row reads "A至B".
		viewHolder.tvRotateTime
				.setText(TextUtils.isEmpty(strRotateTime) ? "" : strRotateTime);
		// 科室名称
		String strDepName = lsRotateEntities.get(position).getDepName();
		viewHolder.tvRotateDepName.setText(TextUtils.isEmpty(strDepName) ? ""
				: strDepName);
		// 科室状态图
		viewHolder.ivRotateStatus.setBorderColor(context.getResources()
				.getColor(R.color.white));
		// ts计划时长，X代表第X周，或者X个月轮转
		if(getUserType() != null && getUserType().equals("SXS")){
			// Only the exact userType "SXS" shows ts in weeks, so ts 4 gives "4周"; null or any
			// other type shows months, "4月".
			viewHolder.tvRotateTS.setText(lsRotateEntities.get(position)
					.getTs()
					+ "周");
		}else{
			viewHolder.tvRotateTS.setText(lsRotateEntities.get(position)
					.getTs()
					+ "月");
		}

		// 带教老师或报到状态
		if (userId != 0) {
			// With a non-zero userId the report-code view is always hidden. teacherTv shows the
			// teacher names, or the registered or not-registered text from isReport when the names
			// are null or empty.
			viewHolder.teacherTv.setVisibility(TextView.VISIBLE);
			viewHolder.reportCodeTv.setVisibility(TextView.GONE);

			if (lsRotateEntities.get(position).getTeacherNames()!=null
					&& !lsRotateEntities.get(position).getTeacherNames().equals("")) {

				viewHolder.teacherTv.setText(lsRotateEntities.get(position)
						.getTeacherNames());
			} else {
				if (lsRotateEntities.get(position).getIsReport()
						.equals("REGISTER")) {
					viewHolder.teacherTv.setText("已报到");
				} else if(lsRotateEntities.get(position).getIsReport()
						.equals("NO_REGISTER")){
					viewHolder.teacherTv.setText("未报到");
				}
			}
		} else {
			// With userId 0, teacher names win when present. Otherwise "REGISTER" shows the
			// registered text in teacherTv, while "NO_REGISTER" hides teacherTv and shows the
			// report-code view.
			if (lsRotateEntities.get(position).getTeacherNames()!=null
					&& !lsRotateEntities.get(position).getTeacherNames().equals("")) {
				viewHolder.reportCodeTv.setVisibility(TextView.GONE);
				viewHolder.teacherTv.setVisibility(TextView.VISIBLE);
				viewHolder.teacherTv.setText(lsRotateEntities.get(position)
						.getTeacherNames());
			} else {
				if (lsRotateEntities.get(position).getIsReport()
						.equals("REGISTER")) {
					viewHolder.teacherTv.setVisibility(TextView.VISIBLE);
					viewHolder.reportCodeTv.setVisibility(TextView.GONE);
					viewHolder.teacherTv.setText("已报到");
				} else if(lsRotateEntities.get(position).getIsReport()
						.equals("NO_REGISTER")){
					viewHolder.reportCodeTv.setVisibility(TextView.VISIBLE);
					viewHolder.teacherTv.setVisibility(TextView.GONE);
					viewHolder.teacherTv.setText("未报到");
				}
			}
			
			// The listener is set again on every bind, so a click uses this call's position; it
			// reads the list at click time and passes that item's podId to onShowQRcode.
			viewHolder.reportCodeTv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onShowQRcode(lsRotateEntities.get(position).getPodId());					
				}
			});
			
		}
		// podState picks the label, colour and icon: 999 rotated, 0 not started, 99 in rotation,
		// 9999 ended, 10000 terminated, -1 paused, with the last two sharing the stop icon; any
		// other value sets nothing here.
		if (lsRotateEntities.get(position).getPodState() == 999) {
			viewHolder.tvRotateState.setText("已轮转");
			viewHolder.tvRotateState.setTextColor(context.getResources()
					.getColor(R.color.order_state_green));
			viewHolder.ivRotateStatus
					.setImageResource(R.drawable.person_rotate_finished);
		} else if (lsRotateEntities.get(position).getPodState() == 0) {
			viewHolder.tvRotateState.setText("未开始");
			viewHolder.tvRotateState.setTextColor(context.getResources()
					.getColor(R.color.content_color));
			viewHolder.ivRotateStatus
					.setImageResource(R.drawable.person_rotate_notstart);
		} else if (lsRotateEntities.get(position).getPodState() == 99) {
			viewHolder.tvRotateState.setText("轮转中");
			viewHolder.tvRotateState.setTextColor(context.getResources()
					.getColor(R.color.order_state_orange));
			viewHolder.ivRotateStatus
					.setImageResource(R.drawable.person_rotate_going);
		} else if (lsRotateEntities.get(position).getPodState() == 9999) {
			viewHolder.tvRotateState.setText("已结束");
			viewHolder.tvRotateState.setTextColor(context.getResources()
					.getColor(R.color.black));
			viewHolder.ivRotateStatus
					.setImageResource(R.drawable.person_rotate_allfinished);
		} else if (lsRotateEntities.get(position).getPodState() == 10000) {
			viewHolder.tvRotateState.setText("已终止");
			viewHolder.tvRotateState.setTextColor(context.getResources()
					.getColor(R.color.col_listview_blue_text));
			viewHolder.ivRotateStatus
					.setImageResource(R.drawable.person_rotate_stop);
		} else if (lsRotateEntities.get(position).getPodState() == -1) {
			viewHolder.tvRotateState.setText("已暂停");
			viewHolder.tvRotateState.setTextColor(context.getResources()
					.getColor(R.color.col_listview_blue_text));
			viewHolder.ivRotateStatus
					.setImageResource(R.drawable.person_rotate_stop);
		}
		

		return convertView;
	}

	protected void onShowQRcode(long podId) {

		// The dialog is shown first, and then its window's content is replaced with the QR layout,
		// whose ImageView receives the code.
		AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.show();
		Window window = dlg.getWindow();

		window.setContentView(R.layout.dialog_report_qrcode);
		ImageView mcImage = (ImageView) window.findViewById(R.id.dialog_report_qrcode_img);
		
		mBitmap = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.qr_img)).getBitmap();
		
		// An encoding failure is only printed, which leaves the dialog open with the image view as
		// the layout defines it.
		try {
		    
			// The encoded text is a fixed address with a model name, with the podId placed inside
			// its param part.
			Bitmap bitmap = cretaeBitmap("http://www.qr-service.example/downloadapk.html/model=CSTC_REPORT&param={podId:"+podId+"}");
			mcImage.setImageBitmap(bitmap);
		    
		 } catch (WriterException e) {
		     e.printStackTrace();
		 }        
		
		

	}
	
	 /**
	  * Encodes str as a QR code at a requested 300 by 300 and copies the bit matrix into an
	  * ARGB_8888 bitmap. Set modules become opaque black (0xff000000), and every other pixel stays
	  * 0, which is fully transparent. Width and height are read from the matrix rather than from
	  * the 300 request.
	  */
	 public Bitmap cretaeBitmap(String str) throws WriterException {
	        Bitmap bitmap = null;
	        BitMatrix matrix = null;
	        
	        matrix = new MultiFormatWriter().encode(str,
	                        BarcodeFormat.QR_CODE, 300, 300);

	        
	        int width = matrix.getWidth();
	        int height = matrix.getHeight();
	        int halfW = width / 2;
	        int halfH = height / 2;
	        
	        // Pixels are stored row by row at y * width + x, so with width 300 the pixel at (2, 1)
	        // lands at index 302.
	        int[] pixels = new int[width * height];
	        for (int y = 0; y < height; y++) {
	            for (int x = 0; x < width; x++) {
	                if (matrix.get(x, y)) {
	                    pixels[y * width + x] = 0xff000000;
	                }
	            }
	        }

	        bitmap = Bitmap.createBitmap(width, height,
	                        Bitmap.Config.ARGB_8888);
	        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

	        return bitmap;
	 }

	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * Holds the seven child views found once per inflated row, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		// 轮转时间
		private TextView tvRotateTime = null;
		// 轮转科室名称
		private TextView tvRotateDepName = null;
		// 轮转科室状态
		private CircleImageView ivRotateStatus = null;
		// 轮转时长
		private TextView tvRotateTS = null;
		// 轮转状态
		private TextView tvRotateState = null;
		// 带教老师
		private TextView teacherTv = null;
		//查看二维码
		private TextView reportCodeTv = null;
	}

}
