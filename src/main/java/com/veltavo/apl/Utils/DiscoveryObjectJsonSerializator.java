package com.veltavo.apl.Utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import fi.brivevo.androidutilslib.task.JsonObjectTask;

/**
 * Turns model objects into JSON and back with the same mapping the feed tasks use. Keys are the
 * field names, which match the feed keys, so a stored object reads back like one from a feed.
 */
public class DiscoveryObjectJsonSerializator {
	private Gson mGson = JsonObjectTask.getGson();

	public String toJson(Object src) {
		return mGson.toJson(src);
	}

	/**
	 * "{}" gives an object with no field set. Text that is not valid JSON gives null.
	 */
	public <T> T fromJson(String json, Class<T> cls) {
		try {
			return mGson.fromJson(json, cls);
		} catch (JsonParseException e) {
			return null;
		}
	}
}
