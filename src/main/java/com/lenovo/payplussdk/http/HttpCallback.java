/*
 * Base listener for HttpClient requests, typed by the class a JSON body is parsed into; every hook
 * is empty, so subclasses override only the ones they need.
 */
package com.lenovo.payplussdk.http;

public abstract class HttpCallback<T> {

	Class<T> clazz;

	public HttpCallback(Class<T> cls) {
		this.clazz = cls;
	}

	/**
	 * 将响应文本解析为目标类型
	 */
	public T parseResponse(HttpResponse response) {
		// For String.class nothing is parsed and null is returned, leaving the raw text in
		// response.result.
		if(clazz == String.class) {
			return null;
		}
		// Expects response.result to hold the body text and overwrites it with the parsed object,
		// which is what PayApi's instanceof checks look for.
		response.result = JsonUtil.fromJson(clazz, (String) response.result);
		return (T) response.result;
	}

	/**
	 * 网络请求启动
	 */
	public void onStart() {}

	/**
	 * 网络请求文件上传/下载进度
	 */
	public void onProgress(long currentLength, long totalLength) {}

	public void onRequest(HttpRequest request) {}

	/**
	 * 如果网络请求成功 处理结束后, 将会在 HttpCallback#onSuccess 回调
	 */
	public void onSuccess(HttpResponse response) {}

	public void onFailure(HttpResponse response) {}
}
