/*
 * Orders group members for display: members whose display name converts to "#" sort last, role 1
 * members come before other roles, and the rest follow pinyin string order. A null member or an
 * empty display name makes compare return -1 whichever side it is on.
 */
package com.elvaria.ecchat.kits;

import android.text.TextUtils;

import com.elvaria.ecchat.bean.CharacterParser;
import com.elvaria.ecchat.bean.LiteGroupMember;

import java.util.Comparator;

//对群成员按照名字和首字母的排序
public class MemberPingyinComparator implements Comparator<LiteGroupMember> {

	CharacterParser parser = new CharacterParser();

	@Override
	public int compare(LiteGroupMember frontContacts,
			LiteGroupMember aftercContacts) {
		// -1 is kept for null members and empty names, so the first argument sorts first in those
		// cases.
		int iResult = -1;
		if (frontContacts == null || aftercContacts == null) {
			return iResult;
		} else {
			String frontName = frontContacts.getDisplayName();
			String afterName = aftercContacts.getDisplayName();
			if (TextUtils.isEmpty(afterName) || TextUtils.isEmpty(frontName)) {
				return iResult;
			} else {
				// Two "#" names tie here, before roles are checked, so a role 1 member named "#"
				// still sorts with the "#" group.
				if (parser.onStringChangePingyin(afterName).equals("#")
						&& parser.onStringChangePingyin(frontName).equals("#")) {
					iResult = 0;
				} else if (parser.onStringChangePingyin(afterName).equals("#")) {
					iResult = -1;
				} else if (parser.onStringChangePingyin(frontName).equals("#")) {
					iResult = 1;
				} else {
					if (frontContacts.getRole()==1 && aftercContacts.getRole()!=1) {
						iResult = -1;
					}else if (aftercContacts.getRole()==1 && frontContacts.getRole()!=1) {
						iResult = 1;
					} else{
						// E.g. pinyin "li" against "wang" gives a negative value, so "li" sorts
						// first.
						iResult = parser.onStringChangePingyin(frontName)
								.compareTo(parser.onStringChangePingyin(afterName));
					}
				}
			}
		}
		return iResult;
	}

}
