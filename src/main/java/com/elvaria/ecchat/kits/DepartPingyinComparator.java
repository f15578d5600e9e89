package com.elvaria.ecchat.kits;

import android.text.TextUtils;

import com.elvaria.ecchat.bean.CharacterParser;
import com.elvaria.ecchat.bean.LiteDepartment;

import java.util.Comparator;

/**
 * Orders departments by the pinyin of their name, converted again on each call.
 */
public class DepartPingyinComparator implements Comparator<LiteDepartment> {

	CharacterParser parser = new CharacterParser();
	
	@Override
	public int compare(LiteDepartment frontDep, LiteDepartment afterDep) {
		// Stays -1 for null or empty names, or when just the second converts to "#". It is 1 only when
		// just the first converts to "#", and 0 when both do. Otherwise the pinyin strings are compared.
		int result = -1;
		if(frontDep != null && afterDep != null){
			String frontStr = frontDep.getDepartmentName();
			String afterStr = afterDep.getDepartmentName();
			if(!TextUtils.isEmpty(frontStr) && !TextUtils.isEmpty(afterStr)){
				if(!parser.onStringChangePingyin(afterStr).equals("#")){
					if(parser.onStringChangePingyin(frontStr).equals("#")){
						result = 1;
					}else{
						result =parser.onStringChangePingyin(frontStr).
								compareTo(parser.onStringChangePingyin(afterStr));
					}
				}else if(parser.onStringChangePingyin(frontStr).equals("#")){
					result = 0;
				}
			}
		}
		return result;
	}

}
