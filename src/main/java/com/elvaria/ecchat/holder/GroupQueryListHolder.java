/*
 * Implements the reusable-view callbacks for groups with empty bodies: creating a view returns
 * null, and binding or wiping data does nothing.
 */
package com.elvaria.ecchat.holder;

import android.view.LayoutInflater;
import android.view.View;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.yuntongxun.ecsdk.im.ECGroup;

public class GroupQueryListHolder implements ViewReusability<ECGroup>{
	
	public GroupQueryListHolder(){
	}

	@Override
	public View onIinitialledView(LayoutInflater inflater, ECGroup item, int position) {
	    return null;
	}

	@Override
	public void onInstalledDate(ECGroup entity, int position) {
	}

	@Override
	public void onWipedData(int position) {
	}
}
