/*
 * String map for request parameters that keeps insertion order and drops null keys and values. A
 * later put or putAll overwrites an earlier entry with the same key.
 */
package com.lenovo.payplussdk.http;

import java.util.LinkedHashMap;

public final class Params {
	public LinkedHashMap<String, String> map;

	public Params() {
		map = new LinkedHashMap<>();
	}

	public final void put(String key, String value) {
		if (key == null || value == null) {
			return;
		}
		map.put(key, value);
	}

	public final void putAll(Params params) {
		if (params == null || params.map == null || params.map.isEmpty()) {
			return;
		}
		this.map.putAll(params.map);
	}

	public final String get(String key) {
		return map.get(key);
	}
}
