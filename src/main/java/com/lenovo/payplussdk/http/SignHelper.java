/*
 * Builds the text to sign from request parameters and returns Signer's signature of that text
 * under the given key.
 */
package com.lenovo.payplussdk.http;

import com.lenovo.payplussdk.http.security.Signer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

public final class SignHelper {

	public static final int VERSION = 1;
	private static final int[] VERSIONS = {VERSION};

	public static String sign(Params params, String signKey) {

		// Works on a copy so the caller's Params keep their entries; common params are merged last
		// and win on a key clash.
		Params newParams = new Params();
		newParams.putAll(params);
		// Reads HttpClient.instance, so the client must already exist when sign is called.
		newParams.putAll(HttpClient.instance.commonParams);

		LinkedHashMap<String, String> map = newParams.map;

		String apiMsg;
		if ( map == null ) {
			apiMsg = null;
		} else {
			// Any existing sign value is left out of its own input.
			map.remove("sign");

			// 按键名排序后拼接为 key=value&key=value
			StringBuilder sb = new StringBuilder();
			ArrayList<String> keys = new ArrayList<>(map.keySet());
			Collections.sort(keys);

			for ( int i = 0; i < keys.size(); i++ ) {
				String key = keys.get(i);
				Object value = map.get(key);
				String v = String.valueOf(value);
				// Empty values are skipped: {b=2, a=1, c=} gives a=1&b=2. Keys sort in String
				// order, so uppercase keys come before lowercase ones.
				if ( v != null && v.length() > 0 ) {
					sb.append(sb.length() == 0 ? "" : "&").append(key).append("=").append(v);
				}
			}
			apiMsg = sb.toString();
		}

		PayDebug.trace();
		String sign = Signer.sign(apiMsg, signKey);
		PayDebug.trace();

		return sign;
	}

	protected SignHelper() {}
}
