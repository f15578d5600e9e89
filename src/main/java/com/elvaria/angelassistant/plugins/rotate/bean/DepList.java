/*
 * Holds a user type and a list of departments, and turns both into an org.json object and back.
 * ClassToJSON writes the keys userType and depList, and JsonToClass reads the same keys, with Gson
 * handling the list.
 */
package com.elvaria.angelassistant.plugins.rotate.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DepList implements Serializable {

	public int userType;

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public List<DepartmentInfoEntity> depList;

	/**
	 * Sets userType to -1 and empties the list in place, so any other holder of the same list
	 * object sees it emptied too.
	 */
	public void distory() {
		this.userType=-1;
		if(this.depList != null)this.depList.clear();
	}

	public List<DepartmentInfoEntity> getDepList() {
		return depList;
	}

	public void setDepList(List<DepartmentInfoEntity> depList) {
		this.depList = depList;
	}

	/**
	 * Each key is written in its own try, so one failing put drops only that key. A null depList
	 * becomes the text null, which JSONArray rejects, so depList is left out.
	 */
	public JSONObject ClassToJSON() {

		JSONObject jo = new JSONObject();
		try {
			jo.put("userType", this.userType);
		} catch (JSONException e) {
		}

		try {
			// Written as a JSON array, in the form JsonToClass reads back.
			jo.put("depList", new JSONArray(new Gson().toJson(this.depList)));
		} catch (JSONException e) {
		}

		return jo;

	}

	public void JsonToClass(String aJsonStr) {

		try {
			JSONObject jo = new JSONObject(aJsonStr);
			JsonToClass(jo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each key is read in its own try; a missing or mistyped key prints a stack trace and leaves
	 * that field as it was.
	 */
	public void JsonToClass(JSONObject jo) {

		try {
			this.userType = jo.getInt("userType");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			this.depList = new Gson().fromJson(jo.getJSONArray("depList").toString(),
					new TypeToken<List<DepartmentInfoEntity>>() {
					}.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
