package com.elvaria.ecchat.kits;

import android.text.TextUtils;

import com.elvaria.ecchat.bean.CharacterParser;
import com.elvaria.ecchat.bean.LiteContacts;

import java.util.Comparator;

/**
 * Orders contacts by the pinyin string from CharacterParser, converted again on each call.
 */
public class ContactsPingyinComparator implements Comparator<LiteContacts> {

	CharacterParser parser = new CharacterParser();
	
	@Override
	public int compare(LiteContacts frontContacts, LiteContacts aftercContacts) {
		// Stays -1 for null or empty names, or when only the second name converts to "#". It is 0 when
		// both names are empty or both convert to "#", and 1 only when just the first converts to "#".
		// Otherwise the pinyin strings are compared.
		int result = -1;
		if(frontContacts != null && aftercContacts != null){
			String frontName = frontContacts.getName();
			String afterName = aftercContacts.getName();
			if(TextUtils.isEmpty(afterName) && TextUtils.isEmpty(frontName)){
				result = 0;
			}else if(!TextUtils.isEmpty(afterName) && !TextUtils.isEmpty(frontName)){
				if(!parser.onStringChangePingyin(aftercContacts.getName()).equals("#")){
					if(parser.onStringChangePingyin(frontContacts.getName()).equals("#")){
						result = 1;
					}else{
						result = parser.onStringChangePingyin(frontName).compareTo(parser.onStringChangePingyin(afterName));
					}
				}else if(parser.onStringChangePingyin(frontName).equals("#")){
					result = 0;
				}
			}
		}
		
		return result;
	}

}
