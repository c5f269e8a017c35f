/*
 * Computes a request signature as a 32-digit lowercase hex MD5 from the client credentials, a
 * timestamp and the request parameters, in one static method with no state.
 */
package com.quateno.duizhuang.net;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名: MD5 over the parameters sorted by name as key=value pairs joined with "&", then the
 * client id, the timestamp, the two extra parts and the secret. client_sign itself is left out.
 */
public class SignUtil {

	public static String sign(String clientId, String clientSecret, String timestamp, Map<String, String> params, String method, String path) {
		StringBuilder sb = new StringBuilder();
		// Copying into a TreeMap sorts the keys in case-sensitive String order, so the caller's
		// map order never changes the signature and the caller's map is left untouched.
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
			if (!"client_sign".equals(entry.getKey())) {
				// Every pair, the last included, ends in '&': {b=2, a=1} gives "a=1&b=2&" before
				// the client id.
				sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
			}
		}
		sb.append(clientId).append(timestamp).append(method).append(path).append(clientSecret);
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(Charset.forName("UTF-8")));
			// Signum 1 reads the digest as positive, and "%032x" pads with leading zeros so the
			// text is always 32 digits.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
