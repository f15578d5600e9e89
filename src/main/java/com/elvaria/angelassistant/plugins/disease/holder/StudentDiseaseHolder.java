/*
 * Binds one student disease row. onIinitialledView inflates item_student_disease and keeps five
 * text views and a badge image in fields, onInstalledDate fills them from a DiseaseEntity, and
 * onWipedData blanks the department and user name. Binding and wiping dereference those fields, so
 * onIinitialledView must run first on the same instance.
 */
package com.elvaria.angelassistant.plugins.disease.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.disease.bean.DiseaseEntity;
import com.elvaria.anhuiapp.R;

public class StudentDiseaseHolder implements ViewReusability<DiseaseEntity>
{
   private TextView  depNameTv = null;
   private TextView  userNameTv = null;
   private TextView  requireCountsTv = null;
   private TextView  passCountsTv = null;
   private TextView  unfilledCountsTv = null;
   private ImageView userTypeIv = null;
   
   Context context = null;
   
   
   public StudentDiseaseHolder(Context context)
   {
	   this.context = context;
   }

   @Override
   public View onIinitialledView(LayoutInflater mLayoutInflater,DiseaseEntity entity, int position) 
   {
     View contertView = mLayoutInflater.inflate(R.layout.item_student_disease,null);
     depNameTv = (TextView) contertView.findViewById(R.id.item_student_disease_current_dep);
     userNameTv = (TextView) contertView.findViewById(R.id.item_student_disease_username);
     requireCountsTv = (TextView) contertView.findViewById(R.id.item_student_disease_requireCounts);
     passCountsTv = (TextView) contertView.findViewById(R.id.item_student_disease_passCounts);
     unfilledCountsTv = (TextView) contertView.findViewById(R.id.item_student_disease_unfilledCounts);
     userTypeIv = (ImageView) contertView.findViewById(R.id.item_student_disease_usertype);
	 return contertView;
   }

   @SuppressLint("ResourceAsColor")
   @Override
   public void onInstalledDate(DiseaseEntity entity, int position)
   {
	   depNameTv.setText(entity.getDepName());
	   userNameTv.setText(entity.getUserName());
	   // The student type must be non-null because equals is called on it. Only four codes pick a
	   // badge, and any other value leaves the image as it was.
	   if(entity.getStudentType().equals("SXS"))
	   {
		  userTypeIv.setImageResource(R.drawable.usertype_sxs_logo); 
	   }else if(entity.getStudentType().equals("ZYY"))
	   {
		   userTypeIv.setImageResource(R.drawable.usertype_zyy_logo); 
	   }else if(entity.getStudentType().equals("YJS"))
	   {
		   userTypeIv.setImageResource(R.drawable.usertype_yjs_logo); 
	   }else if(entity.getStudentType().equals("JXS"))
	   {
		   userTypeIv.setImageResource(R.drawable.usertype_jxs_logo); 
	   }
	   
	   // Each count is wrapped in a fixed label, so a required count of 5 shows 要求总数(5).
	   requireCountsTv.setText("要求总数(" + entity.getRequireCounts() +")");
	   passCountsTv.setText("通过("+ entity.getPassCounts() +")");
       unfilledCountsTv.setText("待审核("+ entity.getUnfilledCounts() +")");
       
   }

   @Override
   public void onWipedData(int position) 
   {
       // Only the two name fields are cleared. The counts keep their values until the next bind
       // overwrites them, and the badge stays until a known type replaces it.
       depNameTv.setText("");
       userNameTv.setText("");
   }

}
