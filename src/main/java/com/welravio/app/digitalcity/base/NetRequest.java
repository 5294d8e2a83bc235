/*
 * Sends a Volley string request and turns the reply into a BaseNetResult. execute stores both
 * callbacks. StringResponseListener then passes the raw text to the subclass's onSuccess and
 * afterwards to deliverResult, while VolleyErrorListener routes failures to deliverError. Both
 * listeners clear the stored callbacks after delivering.
 */
package com.welravio.app.digitalcity.base;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.welravio.app.digitalcity.bean.BaseNetResult;
import com.welravio.app.digitalcity.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NetRequest {
	protected abstract void onSuccess(String response);
	
	
	public void execute(RequestQueue queue, String url ,String params, ResultCallback successCallback,ErrorCallback errorCallback){
		this.successCallback = successCallback;
		this.errorCallback = errorCallback;
		// GET without params, POST otherwise
		int method = params == null ? 0 : 1;
		
		StringRequest request = new StringRequest(method, url, new StringResponseListener(this), new VolleyErrorListener(this));
		// Params are attached under the name "json", and only in the POST case.
		if(params != null)
			request.a("json", params);
		LogUtils.logDebug("Req Url:" + url+"?"+params);
		queue.add(request);
	}
	
	/**
	 * Parses only when a callback is registered. An unparsable body becomes a result with status
	 * "failure", so the callback always receives a non-null result.
	 */
	void deliverResult(String response, ResultCallback successCallback) {
		if(successCallback != null){
			BaseNetResult result = parseResult(response);
			if(result == null){
				result = new BaseNetResult();
				result.setStatus("failure");
			}
			successCallback.onResponse(result);
		}
	}
	
	/**
	 * Reads the optional "status", "message" and "problems" strings and leaves absent ones unset;
	 * for example, {"status":"ok"} fills only the status. Any JSON error yields null.
	 */
	private BaseNetResult parseResult(String response){
		BaseNetResult result = null;
		try {
			result = new BaseNetResult();
			JSONObject object = new JSONObject(response);
			if(object.has("status"))
				result.setStatus(object.getString("status"));
			
			if(object.has("message"))
				result.setMessgae(object.getString("message"));
			
			if(object.has("problems"))
				result.setProblems(object.getString("problems"));
				
		} catch (JSONException e) {
			result = null;
			e.printStackTrace();
		}
		
		return result;
	}
	
	ErrorCallback errorCallback;
	
	void deliverError(VolleyError error, ErrorCallback errorCallback) {
		if(errorCallback !=null)
			errorCallback.onErrorResponse(error);
	}
	ResultCallback successCallback;
	
	public static interface ResultCallback extends Response.Listener<BaseNetResult>{
		
	}
	
	public static interface ErrorCallback extends Response.ErrorListener{
	}
	
}
