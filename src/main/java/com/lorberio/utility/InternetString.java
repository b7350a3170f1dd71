package com.lorberio.utility;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Fetches a URL's body as text with a plain HTTP GET.
 */
public class InternetString {

	/**
	 * Returns the response body as UTF-8 text. A failed request, an error status included, throws.
	 */
	public String getURLString(String url) {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
