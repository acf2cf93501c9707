/*
 * Converts between objects and JSON text through one ObjectMapper shared by all calls. toObject
 * takes either a Class or a TypeReference; the TypeReference form serves generic types such as
 * lists, whose element type a Class cannot carry.
 */
package com.ixtatra.android.util;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * Jackson wrapper. Unknown properties are ignored, nulls are not written, and a failure gives
 * null instead of an exception.
 */
public class JsonUtil {
	/**
	 * Configured once when the class loads; both settings apply to every read and write below.
	 */
	private static final ObjectMapper mapper = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
			.setSerializationInclusion(JsonInclude.Include.NON_NULL);

	public static String toJson(Object obj) {
		try {
			return mapper.writeValueAsString(obj);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static <T> T toObject(String json, TypeReference<T> type) {
		try {
			return mapper.readValue(json, type);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static <T> T toObject(String json, Class<T> cls) {
		try {
			return mapper.readValue(json, cls);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
