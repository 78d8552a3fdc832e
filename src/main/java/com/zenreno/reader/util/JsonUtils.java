package com.zenreno.reader.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	/**
	 * A HashMap of the object's members; nested objects become maps and arrays lists, so a stored
	 * header {"Content-Type":["text/json"]} reads back as a key with a list of strings.
	 */
	public static Map toMap(JSONObject json) throws JSONException {
		HashMap map = new HashMap();
		Iterator keys = json.keys();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			map.put(key, toValue(json.get(key)));
		}
		return map;
	}

	private static Object toValue(Object value) throws JSONException {
		if (value instanceof JSONObject) {
			return toMap((JSONObject) value);
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			List list = new ArrayList(array.length());
			for (int i = 0; i < array.length(); i++) {
				list.add(toValue(array.get(i)));
			}
			return list;
		}
		return value == JSONObject.NULL ? null : value;
	}
}
