/*
 * Listener for endpoint replies, keyed by method name; it may throw JSONException while reading.
 */
package com.dorteria.orange.network;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口返回监听
 */
public interface WebServiceResponseIn {
	void OnMessageResponse(String method_name, JSONObject jsonObject) throws JSONException;
}
