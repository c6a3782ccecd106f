package com.quavora.wifiwheretogo.util;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

import java.io.IOException;
import java.util.List;

/**
 * Reads and writes the JSON that the app exchanges with its server.
 */
public class JsonUtils {
	private static final ObjectMapper mapper = new ObjectMapper();

	public static <T> List<T> toJavaBeanList(String json,
			TypeReference<List<T>> type) throws IOException {
		return mapper.readValue(json, type);
	}

	public static String toJson(Object object) throws IOException {
		return mapper.writeValueAsString(object);
	}
}
