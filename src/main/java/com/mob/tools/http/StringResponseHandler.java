/*
 * Reads an HTTP response body as UTF-8 text into the caller's map under "resp" when the status is
 * 200 or 201. Any other status throws a Throwable whose message is JSON with the body under
 * "error" and the code under "status", and nothing is written to the map.
 */
package com.mob.tools.http;

import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

import com.mob.tools.utils.JsonConverter;

class StringResponseHandler implements ResponseHandler {
	final HttpMethod method;
	final HashMap result;

	StringResponseHandler(HttpMethod method, HashMap result){
		this.method=method;
		this.result=result;
	}

	@Override
	public void handleResponse(HttpResponse response) throws Throwable {
		int statusCode = response.getStatusLine().getStatusCode();
		if (statusCode == 200||statusCode==201) {
			String ent = EntityUtils.toString(response.getEntity(), "utf-8");
			result.put("resp", ent);
		} else {
			String resp = EntityUtils.toString(response.getEntity(), "utf-8");
			HashMap<String,Object> map=new HashMap<String,Object>();
			map.put("error", resp);
			map.put("status", statusCode);
			throw new Throwable(new JsonConverter().toJson(map));
		}		
	}
	
}
