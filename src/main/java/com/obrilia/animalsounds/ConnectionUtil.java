/*
 * Fetches a URL's whole body as a UTF-8 string and wraps any failure, including a malformed URL,
 * in CustomException.
 */
package com.obrilia.animalsounds;

import java.io.InputStream;
import java.net.URL;

public class ConnectionUtil {
	public static String getData(String url) throws CustomException {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		} catch (Exception e) {
			throw new CustomException(e);
		}
	}
}
