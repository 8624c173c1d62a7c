/*
 * Parses JSON array text into a list of maps through one static Jackson mapper that every call
 * shares.
 */
package com.evmeto.util.json;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * JSON工具，解析交给Jackson
 */
public class JsonUtil {

	private static final ObjectMapper MAPPER = new ObjectMapper();

	/**
	 * 把JSON数组解析为Map列表，JSON整数解析为Integer
	 * @param json JSON数组字符串，如 [{"itemValue":"1","itemText":"男"}]
	 * @return
	 * @throws IOException JSON格式不符时
	 */
	public static List<Map<String, Object>> jsonStringToList(String json) throws IOException{
		// The anonymous TypeReference subclass keeps the generic list-of-maps type at runtime, so
		// Jackson builds maps instead of an untyped list.
		return MAPPER.readValue(json, new TypeReference<List<Map<String, Object>>>(){});
	}
}
