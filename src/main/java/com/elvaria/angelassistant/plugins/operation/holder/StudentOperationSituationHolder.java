/*
 * Fills the row-binding contract for OperationSituationEntity with empty bodies: onIinitialledView
 * returns null instead of a view, and the two data callbacks do nothing.
 */
package com.elvaria.angelassistant.plugins.operation.holder;

import android.view.LayoutInflater;
import android.view.View;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.operation.bean.OperationSituationEntity;

public class StudentOperationSituationHolder implements ViewReusability<OperationSituationEntity> {

	@Override
	public View onIinitialledView(LayoutInflater inflater, OperationSituationEntity bean, int position) {
		return null;
	}

	@Override
	public void onInstalledDate(OperationSituationEntity bean, int position) {

	}

	@Override
	public void onWipedData(int position) {
	}

}
