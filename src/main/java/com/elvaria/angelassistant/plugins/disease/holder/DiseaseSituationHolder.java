/*
 * Binds one disease situation row. onIinitialledView inflates item_disease_situation and keeps its
 * four text views in fields, onInstalledDate copies the entity's case number, case name, patient
 * and creation time into them, and onWipedData blanks them. The bind and wipe calls dereference
 * those fields, so onIinitialledView must run first on the same instance.
 */
package com.elvaria.angelassistant.plugins.disease.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.disease.bean.SituationEntity;
import com.elvaria.anhuiapp.R;

public class DiseaseSituationHolder implements ViewReusability<SituationEntity> 
{
   private Context context = null;
   private TextView illnessNumTv  = null;
   private TextView illnessNameTv = null;
   private TextView patientTv     = null;
   private TextView createTimeTv  = null;
   
   public DiseaseSituationHolder(Context context) 
   {
	   this.context = context;
   }

   @Override
   public View onIinitialledView(LayoutInflater mLayoutInflater,SituationEntity enity, int position) 
   {
	 // The layout is inflated with a null parent, so it is not attached here and the caller
	 // decides where the returned view goes.
	 View view = mLayoutInflater.inflate(R.layout.item_disease_situation,null);
	 illnessNumTv  = (TextView) view.findViewById(R.id.situation_illness_num);
	 illnessNameTv = (TextView) view.findViewById(R.id.situation_illness_name);
	 patientTv     = (TextView) view.findViewById(R.id.situation_patient);
	 createTimeTv  = (TextView) view.findViewById(R.id.situation_createtime);
	return view;
   }

   @Override
   public void onInstalledDate(SituationEntity entity, int position) 
   {
	  illnessNumTv.setText(entity.getCaseNum()) ;
	  illnessNameTv.setText(entity.getCaseName());
      patientTv.setText(entity.getPatientName());
      createTimeTv.setText(entity.getCreateTime());
   }

   @Override
   public void onWipedData(int position) 
   {
	  illnessNumTv.setText("") ;
	  illnessNameTv.setText("") ;
      patientTv.setText("") ;
      createTimeTv.setText("") ;
   }

}
