/*
 * Fetches URL bodies over HttpURLConnection into byte arrays. The static helpers are also used by
 * ImageLoader for its own file cache. Cache files are named by the MD5 of the URL, so the same URL
 * always maps to the same file.
 */
package com.rp.repai.dataload;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * 从网络取数据（GET）。getData 把每次的结果存进缓存目录，网络不通时用缓存；
 * getDataNoCacahe 只走网络。都取不到时返回 null。
 */
public class DataLoader {
	private Context context;

	public DataLoader(Context context) {
		this.context = context;
	}

	/**
	 * Network first: a fresh body overwrites the cache file and is returned from memory. Only when
	 * load() gives null is the old file returned. An IOException while saving propagates even
	 * though the download succeeded.
	 */
	public InputStream getData(String url) throws IOException {
		File file = new File(context.getCacheDir(), fileName(url));
		byte[] data = load(url);
		if (data != null) {
			save(file, data);
			return new ByteArrayInputStream(data);
		}
		return file.exists() ? new FileInputStream(file) : null;
	}

	public InputStream getDataNoCacahe(String url) {
		byte[] data = load(url);
		return data == null ? null : new ByteArrayInputStream(data);
	}

	/** 应答正文；网络不通或应答不是 200 时为 null */
	static byte[] load(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(encode(url)).openConnection();
			// Ten seconds each for connecting and reading; a timeout surfaces as an IOException
			// and gives null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return readAll(conn.getInputStream());
		} catch (IOException e) {
			return null;
		} finally {
			// Disconnects only after readAll has consumed the body, or after a failure.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 空格和中文等按 UTF-8 转义，其余原样（与手机上的 HttpURLConnection 一样） */
	static String encode(String url) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (byte b : url.getBytes("UTF-8")) {
			// Java bytes are signed, so every non-ASCII UTF-8 byte is negative and is also
			// escaped. Example: " " becomes %20 and 中 (E4 B8 AD) becomes %E4%B8%AD, while "%", "&"
			// and "?" pass through unchanged.
			if (b <= ' ') {
				sb.append('%').append(String.format("%02X", b & 0xff));
			} else {
				sb.append((char) b);
			}
		}
		return sb.toString();
	}

	/** 读完并关闭 */
	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		try {
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
		}
		return out.toByteArray();
	}

	/** 缓存文件名：url 的 MD5 */
	static String fileName(String url) {
		try {
			StringBuilder sb = new StringBuilder();
			// Any URL gives 32 lowercase hex characters. Missing MD5 or UTF-8 support becomes an
			// IllegalStateException.
			for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static void save(File file, byte[] data) throws IOException {
		// Replaces any existing file; the stream is closed even when the write fails.
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}
}
