/*
 * Sorts group members by ascending role number; equal roles tie, and a null member on either side
 * yields -1.
 */
package com.elvaria.ecchat.kits;

import com.elvaria.ecchat.bean.LiteGroupMember;

import java.util.Comparator;

public class MemberRoleComparator implements Comparator<LiteGroupMember>{

	@Override
	public int compare(LiteGroupMember object1, LiteGroupMember object2) {
		// Stays -1 when object1's role is lower.
		int iResult = -1;
		if (object1 != null && object2 != null) {
			int iMember1 = object1.getRole();
			int iMember2 = object2.getRole();
			if (iMember1 > iMember2) {
				iResult = 1;
			} else if (iMember1 == iMember2) {
				iResult = 0;
			}
		}
		return iResult;
	}
	
}
