/*
 * Reads a whole InputStream into memory, closes it and decodes the bytes as UTF-8; the two JSON
 * helpers parse that string as an object or an array.
 */
package com.rp.repai.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 把输入流读成字符串或 JSON（UTF-8），读完关闭
 */
public class StreamTool {

	public static String inputStream2String(InputStream inputStream) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		try {
			while ((len = inputStream.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			// finally closes the input even when a read throws, so the caller's stream is always
			// closed on return.
			inputStream.close();
		}
		// Decoding happens only after all bytes are collected, so a multi-byte character split
		// across two reads stays intact.
		return out.toString("UTF-8");
	}

	public static JSONObject inputStream2JSONObject(InputStream inputStream) throws IOException, JSONException {
		return new JSONObject(inputStream2String(inputStream));
	}

	public static JSONArray inputStream2JSONArray(InputStream inputStream) throws IOException, JSONException {
		return new JSONArray(inputStream2String(inputStream));
	}
}
