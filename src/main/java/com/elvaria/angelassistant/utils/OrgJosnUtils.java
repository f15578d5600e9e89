/*
 * Converts XML text to a JSON string through org.json's XML.toJSONObject; a JSONException is
 * printed and gives null.
 */
package com.elvaria.angelassistant.utils;

import org.json.JSONException;
import org.json.XML;

public class OrgJosnUtils { 

	public static String xml2json(String xml) {
		String xml2jsonString = null;
		try {
			xml2jsonString = XML.toJSONObject(xml).toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return xml2jsonString;
	}
	
	public static String json2xml(String json) {
		return null;
	}

}
