/*
 * Shows DiseaseEntity records in a list; BaseHolderAdapter holds the data, and getViewHolder hands
 * it a fresh StudentDiseaseHolder built on the adapter's context each time it is called.
 */
package com.elvaria.angelassistant.plugins.disease.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.disease.bean.DiseaseEntity;
import com.elvaria.angelassistant.plugins.disease.holder.StudentDiseaseHolder;

public class StudentDiseaseAdapter extends BaseHolderAdapter<DiseaseEntity>{

	
	public StudentDiseaseAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewReusability<DiseaseEntity> getViewHolder() {
		return new StudentDiseaseHolder(this.context);
	}

}
