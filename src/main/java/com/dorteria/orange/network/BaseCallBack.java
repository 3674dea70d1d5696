/*
 * A builder-style request wrapper: set url, params and dialog, then call connect, and subclasses
 * receive the outcome in callBack. connect shows the dialog unconditionally and dismisses it on
 * both the success and error paths before calling back, so dialog has to be set first. The url is
 * handed back as method_name, which lets one subclass tell several endpoints apart.
 */
package com.dorteria.orange.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dorteria.orange.webservice.SystemBasePath;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POSTs params as the form field "json" to SystemBasePath.BASE_PATH + url. callBack gets the reply
 * as a JSONObject, or null when no reply or no JSON came.
 */
public abstract class BaseCallBack {
	private Context context;
	private String url;
	private String params;
	private MyProgressDialog dialog;

	public BaseCallBack(Context context) {
		this.context = context;
	}

	public abstract void callBack(String method_name, JSONObject jsonObject);

	public BaseCallBack url(String url) {
		this.url = url;
		return this;
	}

	public BaseCallBack params(String params) {
		this.params = params;
		return this;
	}

	public BaseCallBack dialog(MyProgressDialog dialog) {
		this.dialog = dialog;
		return this;
	}

	public void connect() {
		dialog.show();
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				SystemBasePath.BASE_PATH + url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						dialog.dismiss();
						// Stays null when the body is not a single JSON object, such as an HTML
						// error page, so callBack has to handle null on both paths.
						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(response);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						callBack(url, jsonObject);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
						callBack(url, null);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley form-encodes this map into the body, so the server receives
				// json=<URL-encoded params>.
				Map<String, String> map = new HashMap<String, String>();
				map.put("json", params);
				return map;
			}
		};
		// Each connect builds its own request queue, which starts its own dispatcher threads.
		Volley.newRequestQueue(context).add(stringRequest);
	}
}
