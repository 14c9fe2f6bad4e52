/*
 * Downloads the whole body of one URL into memory and returns it as a UTF-8 string, letting any
 * IOException reach the caller.
 */
package com.valbebex.updater.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Fetches a text file over HTTP
 */
public class HttpStringRetriever {

	private String url;

	public HttpStringRetriever(String url) {
		this.url = url;
	}

	public String fetch() throws IOException {
		try (InputStream inputStream = new URL(this.url).openStream()) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int read; (read = inputStream.read(buffer)) != -1;) {
				body.write(buffer, 0, read);
			}
			// Decoding after all bytes are collected keeps multi-byte characters that straddle two
			// 4 KiB reads intact.
			return new String(body.toByteArray(), "UTF-8");
		}
	}

}
