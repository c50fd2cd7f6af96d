/*
 * Extends org.json's JSONArray so that put(double) prints and swallows JSONException and then
 * returns null, and copies any List into an array element by element.
 */
package com.quanotra.skuser.utils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonList extends JSONArray{

	@Override
	public JSONArray put(double value){
		JSONArray json = null;
		try {
			json = super.put(value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public static JsonList toJsonList(List<?> list) {
		JsonList array = new JsonList();
		for (Object object : list) {
			array.put(object);
		}
		return array;
	}
}
