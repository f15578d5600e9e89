/*
 * Orders sessions newest first by session time; a null on either side yields -1.
 */
package com.elvaria.ecchat.kits;

import com.elvaria.ecchat.bean.LiteSession;

import java.util.Comparator;

public class SessionTimeComparator implements Comparator<LiteSession>{
	@Override
	public int compare(LiteSession object1, LiteSession object2) {
		int iResult = -1;
		if (object1 != null && object2 != null) {
			// E.g. times 100 and 200 give 200-100=100>0, so 1 puts the later session first.
			long oSub = object2.getSessionTime() - object1.getSessionTime();
			if (oSub > 0) iResult = 1;
			else if (oSub == 0) iResult = 0;
			else iResult = -1;
		}
		return iResult;
	}

}
