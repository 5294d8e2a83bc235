/*
 * Session-environment event that writes the inherited d's d() value under "ut" when d is set, the
 * configuration object under "cfg" unless the constructor got null, and "ncts" as 1 when l.v holds
 * for k. It then lets the b.d helper created in the constructor add its fields, with a null
 * thread.
 */
package com.tencent.wxop.stat.a;

import android.content.Context;

import com.tencent.wxop.stat.b.l;
import com.tencent.wxop.stat.w;

import org.json.JSONException;
import org.json.JSONObject;

public final class g extends b_2 {
	
	private JSONObject m;
	private com.tencent.wxop.stat.b.d l_3;

	public g(Context context, int eventId, JSONObject cfgJson, w statSpecifyReportedInfo) {
		super(context, eventId, statSpecifyReportedInfo);
		
		this.l_3 = null;
		this.m = null;
		
		this.l_3 = new com.tencent.wxop.stat.b.d(context);
		this.m = cfgJson;
	}

	@Override
	public final c_2 a() {
		return c_2.SESSION_ENV;
	}

	@Override
	public final boolean a(JSONObject json) throws JSONException {
		
		if (d != null) {
			json.put("ut", d.d());
		}
		
		if (m != null) {
			json.put("cfg", m);
		}
		
		if (l.v(k)) {
			json.put("ncts", 1);
        }
		l_3.a(json, null);
		return true;
	}

}
