/*
 * Records an HTTP response in a caller-supplied map. The status code goes under "status". For 200
 * or 201, the UTF-8 body text goes under "resp". For any other code, "resp" holds a JSON string
 * with the body under "error" and the code under "status".
 */
package com.mob.tools.http;

import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

import com.mob.tools.utils.JsonConverter;

class StatusResponseHandler implements ResponseHandler {
	final HttpMethod method;
	final HashMap result;

	StatusResponseHandler(HttpMethod method, HashMap result){
		this.method=method;
		this.result=result;
	}

	@Override
	public void handleResponse(HttpResponse response) throws Throwable {
		int statusCode = response.getStatusLine().getStatusCode();
		result.put("status", statusCode);
		if (statusCode == 200||statusCode==201) {
			String ent = EntityUtils.toString(response.getEntity(), "utf-8");
			result.put("resp", ent);
		} else {
			String resp = EntityUtils.toString(response.getEntity(), "utf-8");
			HashMap<String,Object> map=new HashMap<String,Object>();
			map.put("error", resp);
			map.put("status", statusCode);
			result.put("resp",new JsonConverter().toJson(map));
		}		
	}
	
}
